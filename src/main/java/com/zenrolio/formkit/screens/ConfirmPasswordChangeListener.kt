/*
 * Clears the confirm-password error flag and stores the new text, so an error set by showErrorUi
 * goes away on the next edit.
 */
package com.zenrolio.formkit.screens

import androidx.compose.runtime.MutableState

class ConfirmPasswordChangeListener(
    private val isConfirmPasswordError: MutableState<Boolean>,
    private val confirmPassword: MutableState<String>
) : (String) -> Unit {
    override fun invoke(returnedPassword: String) {
        isConfirmPasswordError.value = false
        confirmPassword.value = returnedPassword
    }
}

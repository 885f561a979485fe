/*
 * Clears the password error flag, then stores the typed text, the same as the other field
 * listeners here.
 */
package com.zenrolio.formkit.screens

import androidx.compose.runtime.MutableState

class PasswordChangeListener(
    private val isPasswordError: MutableState<Boolean>,
    private val password: MutableState<String>
) : (String) -> Unit {
    override fun invoke(returnedPassword: String) {
        isPasswordError.value = false
        password.value = returnedPassword
    }
}

/*
 * Text-change callback for the email field that stores each new value as typed.
 */
package com.zenrolio.formkit.screens

import androidx.compose.runtime.MutableState

internal class EmailChangeHandler(
    private val isEmailEmpty: MutableState<Boolean>,
    private val isInvalidEmail: MutableState<Boolean>,
    private val email: MutableState<String>
) : (String) -> Unit {

    override fun invoke(newEmail: String) {
        // Both validation flags raised by ForgotPasswordClick are reset on every edit.
        isEmailEmpty.value = false
        isInvalidEmail.value = false
        email.value = newEmail
    }
}

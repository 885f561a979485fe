/*
 * Same pattern for the email field: the error flag is cleared first, then the text is stored.
 */
package com.zenrolio.formkit.screens

import androidx.compose.runtime.MutableState

class EmailChangeListener(
    private val isEmailError: MutableState<Boolean>,
    private val email: MutableState<String>
) : (String) -> Unit {
    override fun invoke(returnedEmail: String) {
        isEmailError.value = false
        email.value = returnedEmail
    }
}

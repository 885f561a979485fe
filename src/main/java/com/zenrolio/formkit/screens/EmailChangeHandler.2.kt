package com.zenrolio.formkit.screens

import androidx.compose.runtime.MutableState

internal class EmailChangeHandler(
    val isEmailInvalid: MutableState<Boolean>,
    val isEmailEmpty: MutableState<Boolean>,
    val email: MutableState<String>
) : (String) -> Unit {
    override fun invoke(it: String) {
        // Any edit clears both email error flags before storing the new text.
        isEmailInvalid.value = false
        isEmailEmpty.value = false
        email.value = it
    }
}

/*
 * Password change callback: stores the new text and clears isPasswordEmpty on every edit, even to
 * empty text.
 */
package com.zenrolio.formkit.screens

import androidx.compose.runtime.MutableState

internal class PasswordChangeHandler(
    val isPasswordEmpty: MutableState<Boolean>,
    val password: MutableState<String>
) : (String) -> Unit {
    override fun invoke(newPassword: String) {
        isPasswordEmpty.value = false
        password.value = newPassword
    }
}

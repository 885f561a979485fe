/*
 * Text-change handler for the new-password field: it stores each typed value and clears the empty
 * and invalid-password flags, so earlier submit errors disappear while editing.
 */
package com.zenrolio.formkit.screens

import androidx.compose.runtime.MutableState

internal class OnNewPasswordChange(

    private val newPassword: MutableState<String>,

    private val isNewEmpty: MutableState<Boolean>,

    private val isInvalidPassword: MutableState<Boolean>

) : (String) -> Unit {

    override fun invoke(newValue: String) {
        newPassword.value = newValue
        isNewEmpty.value = false
        isInvalidPassword.value = false
    }

}

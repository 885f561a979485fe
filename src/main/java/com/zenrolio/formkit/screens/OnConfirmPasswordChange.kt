/*
 * Text-change handler for the confirmation field: it stores each typed value and clears the
 * mismatch and empty flags, so earlier submit errors disappear while the user edits.
 */
package com.zenrolio.formkit.screens

import androidx.compose.runtime.MutableState

internal class OnConfirmPasswordChange(

    private val confirmPassword: MutableState<String>,

    private val mismatch: MutableState<Boolean>,

    private val isConfirmEmpty: MutableState<Boolean>

) : (String) -> Unit {

    override fun invoke(newValue: String) {
        confirmPassword.value = newValue
        mismatch.value = false
        isConfirmEmpty.value = false
    }

}

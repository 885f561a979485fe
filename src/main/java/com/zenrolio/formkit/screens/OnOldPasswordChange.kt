package com.zenrolio.formkit.screens

import androidx.compose.runtime.MutableState

internal class OnOldPasswordChange(

    private val oldPassword: MutableState<String>,

    private val isCurrentEmpty: MutableState<Boolean>

) : (String) -> Unit {

    /**
     * Typing clears the empty-field error for the current password.
     */
    override fun invoke(it: String) {
        oldPassword.value = it
        isCurrentEmpty.value = false
    }

}

/*
 * Text-change handler for the current-password field: it stores each typed value and clears the
 * empty flag an earlier submit may have raised.
 */
package com.zenrolio.formkit.screens

import androidx.compose.runtime.MutableState

internal class OnOldPasswordChange(

    private val oldPassword: MutableState<String>,

    private val isCurrentEmpty: MutableState<Boolean>

) : (String) -> Unit {

    override fun invoke(newValue: String) {
        oldPassword.value = newValue
        isCurrentEmpty.value = false
    }

}

/*
 * Clears the name error flag before storing the typed name, so a shown validation error goes away
 * on edit.
 */
package com.zenrolio.formkit.screens

import androidx.compose.runtime.MutableState

class UserNameChangeListener(
    private val isNameError: MutableState<Boolean>,
    private val userName: MutableState<String>
) : (String) -> Unit {
    override fun invoke(returnedName: String) {
        isNameError.value = false
        userName.value = returnedName
    }
}

/*
 * Resets the flag that SaveFormAction raises when the form name is empty.
 */
package com.zenrolio.formkit.screens

import androidx.compose.runtime.MutableState

class DismissEmptyName(private val isEmptyName: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        isEmptyName.value = false
    }

}

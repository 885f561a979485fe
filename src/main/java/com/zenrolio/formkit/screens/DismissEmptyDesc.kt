/*
 * Resets the flag that SaveFormAction raises when the form description is empty.
 */
package com.zenrolio.formkit.screens

import androidx.compose.runtime.MutableState

class DismissEmptyDesc(private val isEmptyDesc: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        isEmptyDesc.value = false
    }

}

/*
 * Clears the color-change flag, writing to the state only when it is currently set.
 */
package com.zenrolio.formkit.screens

import androidx.compose.runtime.MutableState

class ResetColorChange(
    private val isColorChange: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        if(isColorChange.value){
            isColorChange.value = false
        }
    }
}

/*
 * Clears both invalid-value flags together so neither is left set when the other is reset.
 */
package com.zenrolio.formkit.screens

import androidx.compose.runtime.MutableState

class ResetInvalidState(
    private val invalidValues: MutableState<Boolean>,
    private val isInvalid: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        invalidValues.value = false
        isInvalid.value = false
    }
}

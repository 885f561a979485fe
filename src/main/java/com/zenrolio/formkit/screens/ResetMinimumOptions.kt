/*
 * Clears both minimum-options flags in one call, leaving them false whatever their previous
 * values.
 */
package com.zenrolio.formkit.screens

import androidx.compose.runtime.MutableState

class ResetMinimumOptions(
    private val minimumOptions: MutableState<Boolean>,
    private val minOptions: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        minimumOptions.value = false
        minOptions.value = false
    }
}

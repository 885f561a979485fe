/*
 * Resets the flags that SaveFormAction raises for missing or blank options.
 */
package com.zenrolio.formkit.screens

import androidx.compose.runtime.MutableState

class ClearEmptyOptions(
    private val isOptionsEmpty: MutableState<Boolean>,
    private val hasNullOptions: MutableState<Boolean>,
    private val hasEmptyOptions: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        isOptionsEmpty.value = false
        hasNullOptions.value = false
        // If either flag were left true, every later save would stop at the options check.
        hasEmptyOptions.value = false
    }

}

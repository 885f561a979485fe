/*
 * Resets both duplicate-option flags that SaveFormAction raises, as a no-argument callback.
 */
package com.zenrolio.formkit.screens

import androidx.compose.runtime.MutableState

class ClearDuplicateOptions(
    private val duplicate: MutableState<Boolean>,
    private val hasDuplicateOptions: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        duplicate.value = false
        // SaveFormAction never sets this back to false, so without this reset every later save
        // would fail again.
        hasDuplicateOptions.value = false
    }

}

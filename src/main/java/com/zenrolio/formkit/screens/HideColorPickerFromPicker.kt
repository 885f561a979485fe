/*
 * Closes the color picker by clearing showColorPicker, the same effect as HideColorPicker.
 */
package com.zenrolio.formkit.screens

import androidx.compose.runtime.MutableState

class HideColorPickerFromPicker(
    private val showColorPicker: MutableState<Boolean>
): () -> Unit {

    override fun invoke() {
        showColorPicker.value = false
    }
}

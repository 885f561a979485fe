/*
 * Writing false to the shared showColorPicker state hides the picker on the next recomposition.
 */
package com.zenrolio.formkit.screens

import androidx.compose.runtime.MutableState

class HideColorPickerFromPalette(
    private val showColorPicker: MutableState<Boolean>
): () -> Unit {

    override fun invoke() {
        showColorPicker.value = false
    }
}

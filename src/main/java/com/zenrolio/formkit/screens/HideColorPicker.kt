/*
 * No-argument callback that hides the color picker by clearing its flag.
 */
package com.zenrolio.formkit.screens

import androidx.compose.runtime.MutableState

class HideColorPicker(
    private val showColorPicker: MutableState<Boolean>
): () -> Unit {

    override fun invoke() {
        showColorPicker.value = false
    }
}

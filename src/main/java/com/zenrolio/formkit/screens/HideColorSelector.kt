/*
 * Clears showColorSelector so the color selector is hidden whenever this callback runs.
 */
package com.zenrolio.formkit.screens

import androidx.compose.runtime.MutableState

class HideColorSelector(
    private val showColorSelector: MutableState<Boolean>
): () -> Unit {

    override fun invoke() {
        showColorSelector.value = false
    }
}

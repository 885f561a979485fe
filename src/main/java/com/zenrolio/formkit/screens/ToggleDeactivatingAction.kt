/*
 * Flips the isDeactivating flag, so calling it twice restores the original value.
 */
package com.zenrolio.formkit.screens

import androidx.compose.runtime.MutableState

internal class ToggleDeactivatingAction(
    private val isDeactivating: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        isDeactivating.value = !isDeactivating.value
    }
}

/*
 * Stores each edited reason string in the shared state, replacing the earlier text.
 */
package com.zenrolio.formkit.screens

import androidx.compose.runtime.MutableState

internal class ReasonChangeAction(
    private val reason: MutableState<String>
) : (String) -> Unit {
    override fun invoke(newReason: String) {
        reason.value = newReason
    }
}

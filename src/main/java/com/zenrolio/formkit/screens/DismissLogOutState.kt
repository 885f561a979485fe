/*
 * Sets the shared isLoggingOut flag to false when invoked, and repeated calls change nothing.
 */
package com.zenrolio.formkit.screens

import androidx.compose.runtime.MutableState

internal class DismissLogOutState(
    private val isLoggingOut: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        isLoggingOut.value = false
    }
}

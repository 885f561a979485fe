/*
 * Dismiss callback that sets the shared isLoggingOut flag to false; repeated calls change nothing.
 */
package com.zenrolio.formkit.screens

import androidx.compose.runtime.MutableState

internal class DismissLogOutDialog(
    private val isLoggingOut: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        isLoggingOut.value = false
    }
}

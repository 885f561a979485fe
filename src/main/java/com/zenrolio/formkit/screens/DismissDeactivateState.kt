/*
 * Callback that closes deactivation by setting the shared isDeactivating flag to false.
 */
package com.zenrolio.formkit.screens

import androidx.compose.runtime.MutableState

internal class DismissDeactivateState(
    private val isDeactivating: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        isDeactivating.value = false
    }
}

/*
 * Resets the flag that the logout, deactivate and save handlers set when offline.
 */
package com.zenrolio.formkit.screens

import androidx.compose.runtime.MutableState

/**
 * Clears the no-network state.
 */
internal class ProfileScreenDismissNoNetwork(private val noNetwork: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        noNetwork.value = false
    }
}

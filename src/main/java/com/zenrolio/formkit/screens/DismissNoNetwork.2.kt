package com.zenrolio.formkit.screens

import androidx.compose.runtime.MutableState

/**
 * Hides the no-network notice raised by SaveFormAction when offline.
 */
class DismissNoNetwork(private val noNetwork: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        noNetwork.value = false
    }

}

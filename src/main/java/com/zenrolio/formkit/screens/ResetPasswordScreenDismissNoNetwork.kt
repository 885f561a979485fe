package com.zenrolio.formkit.screens

import androidx.compose.runtime.MutableState

class ResetPasswordScreenDismissNoNetwork(
    private val noNetwork: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // Clears the flag ResetPasswordScreenUpdateClick raises when offline.
        noNetwork.value = false
    }
}

package com.zenrolio.formkit.screens

import androidx.compose.runtime.MutableState

class ResetPasswordScreenLambda8(
    private val noNetwork: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // Clears the flag ResetPasswordScreenLambda7 raises when offline.
        noNetwork.value = false
    }
}

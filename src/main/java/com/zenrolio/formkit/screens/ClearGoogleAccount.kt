package com.zenrolio.formkit.screens

import androidx.compose.runtime.MutableState

internal class ClearGoogleAccount(
    private val googleAccount: MutableState<Boolean>
) : () -> Unit {

    /**
     * Hides the Google-account notice set by GoogleAccountErrorStateHandler.
     */
    override fun invoke() {
        googleAccount.value = false
    }
}

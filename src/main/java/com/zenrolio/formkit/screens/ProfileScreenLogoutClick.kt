package com.zenrolio.formkit.screens

import android.content.Context
import androidx.compose.runtime.MutableState
import com.zenrolio.formkit.checkInternetConnection

/**
 * Checks connectivity and either starts the logout or flags the no-network state.
 */
internal class ProfileScreenLogoutClick(
    private val context: Context,
    private val isLoggingOut: MutableState<Boolean>,
    private val noNetwork: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke(): Unit {
        // This only sets a flag and does not log out. Offline calls leave isLoggingOut unchanged.
        if (checkInternetConnection(context)) {
            isLoggingOut.value = true
        } else {
            noNetwork.value = true
        }
    }
}

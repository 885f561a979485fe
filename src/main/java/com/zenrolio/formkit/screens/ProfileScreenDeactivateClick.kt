package com.zenrolio.formkit.screens

import android.content.Context
import androidx.compose.runtime.MutableState
import com.zenrolio.formkit.checkInternetConnection

/**
 * Checks connectivity and either starts the account deactivation or flags the no-network state.
 */
internal class ProfileScreenDeactivateClick(
    private val context: Context,
    private val isDeactivating: MutableState<Boolean>,
    private val noNetwork: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke(): Unit {
        // Exactly one of the two flags is set per call, and neither is ever cleared here.
        if (checkInternetConnection(context)) {
            isDeactivating.value = true
        } else {
            noNetwork.value = true
        }
    }
}

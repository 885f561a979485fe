/*
 * Click handler that hides the no-network notice by setting the shared flag back to false.
 */
package com.zenrolio.formkit.screens

import androidx.compose.runtime.MutableState

internal class DismissNoNetworkAction(private val noNetwork: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        noNetwork.value = false
    }
}

/*
 * Resets a no-network flag to false each time it is invoked.
 */
package com.zenrolio.formkit.screens

import androidx.compose.runtime.MutableState

internal class PublishFormNoNetworkAction(
    private val noNetwork: MutableState<Boolean>
) : () -> Unit {
    override operator fun invoke() {
        noNetwork.value = false
    }
}

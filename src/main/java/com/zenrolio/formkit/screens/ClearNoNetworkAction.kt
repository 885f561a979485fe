package com.zenrolio.formkit.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue

/**
 * Sets the no-network flag back to false; it never sets it true.
 */
class ClearNoNetworkAction(
    private val noNetwork: MutableState<Boolean>
    ): () -> Unit {
    var noNetwork2 by noNetwork
    override fun invoke() { noNetwork2 = false }
}

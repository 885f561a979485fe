/*
 * Used as a no-argument callback that sets the shared noNetwork state back to false through a
 * property delegate.
 */
package com.zenrolio.formkit.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue

class ClearNoNetworkAction(
    private val noNetworkState: MutableState<Boolean>
    ): () -> Unit {
    var noNetwork by noNetworkState
    override fun invoke() { noNetwork = false }
}

/*
 * Callback with no arguments that resets the shared noNetwork flag to false.
 */
package com.zenrolio.formkit.screens

import androidx.compose.runtime.MutableState

internal class DismissNoNetwork(
    private val noNetwork: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        noNetwork.value = false
    }
}

/*
 * Callback that copies each entered hex string into the shared header hex state unchanged.
 */
package com.zenrolio.formkit.screens

import androidx.compose.runtime.MutableState

class HeaderHexChangedHandler(
    private val headerHex: MutableState<String>
): (String) -> Unit {

    override fun invoke(hex: String) {
        headerHex.value = hex
    }
}

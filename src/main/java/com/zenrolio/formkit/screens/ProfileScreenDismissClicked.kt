/*
 * A no-argument callback that always writes false, so repeated calls leave it false.
 */
package com.zenrolio.formkit.screens

import androidx.compose.runtime.MutableState

/**
 * Clears the isClicked state.
 */
internal class ProfileScreenDismissClicked(private val isClicked: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        isClicked.value = false
    }
}

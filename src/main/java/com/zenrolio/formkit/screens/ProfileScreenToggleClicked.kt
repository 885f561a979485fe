package com.zenrolio.formkit.screens

import androidx.compose.runtime.MutableState

/**
 * Toggles the isClicked state of the ProfileScreen.
 */
internal class ProfileScreenToggleClicked(private val isClicked: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        // Each call flips the flag, so two calls restore it.
        isClicked.value = !isClicked.value
    }
}

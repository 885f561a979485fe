package com.zenrolio.formkit.screens

import androidx.compose.runtime.MutableState

/**
 * The edit dialog's Cancel: toggles the isClicked state of the ProfileScreen.
 */
internal class ProfileScreenCancelEditClick(private val isClicked: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        // Same flip as ProfileScreenToggleClicked, so two calls cancel out.
        isClicked.value = !isClicked.value
    }
}

package com.zenrolio.formkit.screens

import androidx.compose.runtime.MutableState

/**
 * Stores the new name in the editedName state.
 */
internal class ProfileScreenNameChanged(private val editedName: MutableState<String>) : (String) -> Unit {
    override fun invoke(newName: String) {
        editedName.value = newName
    }
}

/*
 * Stores a chosen option list on the selected field and clears the selection.
 */
package com.zenrolio.formkit.screens

import androidx.compose.runtime.MutableState

import unnamed.FormField

internal class OptionsSelectedHandler(
    private val selectedFormField: MutableState<FormField?>,
    private val selectedIndex: MutableState<Int>,
) : (List<String>) -> Unit {

    override fun invoke(list: List<String>) {
        // Held before the selection is cleared so the options still reach it.
        val field = selectedFormField.value

        selectedFormField.value = null
        selectedIndex.value = -1

        field?.options = list
    }
}

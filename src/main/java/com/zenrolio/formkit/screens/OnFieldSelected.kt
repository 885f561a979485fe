/*
 * Marks a field as selected and records both the field and its stored index in shared state.
 */
package com.zenrolio.formkit.screens

import androidx.compose.runtime.MutableState
import unnamed.FormField

class OnFieldSelected(
    private val fieldSelected: MutableState<Boolean>,
    private val selectedFormField: MutableState<FormField?>,
    private val selectedIndex: MutableState<Int>
) : (FormField) -> Unit {

    override fun invoke(field: FormField) {
        fieldSelected.value = true
        selectedFormField.value = field
        // The index comes from the field itself, not from a list lookup.
        selectedIndex.value = field.index
    }
}

/*
 * Writes an edited form field back into the shared list and selects it.
 */
package com.zenrolio.formkit.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

import unnamed.FormField

internal class FormFieldChangeHandler(
    private val formList: MutableState<SnapshotStateList<FormField>>,
    private val selectedFormField: MutableState<FormField?>,
) : (FormField) -> Unit {

    override fun invoke(newFormField: FormField) {
        val currentList = formList.value
        // The field's own index picks the slot, so it must lie inside the list.
        currentList[newFormField.index] = newFormField
        selectedFormField.value = newFormField
    }
}

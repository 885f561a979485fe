/*
 * Moves the selected form field to a 1-based position in the shared list and records its new index
 * as selected.
 */
package com.zenrolio.formkit.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

import unnamed.FormField

internal class FormFieldMoveHandler(
    private val formList: MutableState<SnapshotStateList<FormField>>,
    private val selectedFormField: MutableState<FormField?>,
    private val selectedIndex: MutableState<Int>,
) : (Int) -> Unit {

    override fun invoke(movePosition: Int) {
        // movePosition is 1-based
        val targetIndex = movePosition - 1
        // Example: position 3 targets index 2. Positions below 1 or past the end of the list are
        // ignored.
        if (targetIndex in 0 until formList.value.size) {
            // Needs a non-null selection whose stored index matches its slot, since the move reads
            // and removes by that index.
            val movedField = formList.value[selectedFormField.value!!.index]
            formList.value.removeAt(selectedFormField.value!!.index)
            formList.value.add(targetIndex, movedField)

            // Removal and insertion shift the other fields, so all stored indexes are rewritten to
            // match their positions.
            for (i in 0 until formList.value.size) {
                formList.value[i].index = i
            }

            selectedIndex.value = movedField.index
        }
    }
}

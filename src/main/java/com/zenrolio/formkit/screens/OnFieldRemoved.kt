/*
 * Removes a field from the shared list, renumbers the remaining fields to match their new
 * positions, then clears the current selection.
 */
package com.zenrolio.formkit.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import unnamed.FormField

class OnFieldRemoved(
    private val formList: MutableState<SnapshotStateList<FormField>>,
    private val selectedFormField: MutableState<FormField?>,
    private val selectedIndex: MutableState<Int>
) : (FormField) -> Unit {

    override fun invoke(formField: FormField) {
        formList.value.remove(formField)
        // After removing index 1 from fields indexed 0, 1 and 2, the last field moves to position
        // 1 and its index changes from 2 to 1.
        formList.value.forEach {
            val newIndex = formList.value.indexOf(it)
            if (it.index != newIndex) {
                it.index = newIndex
            }
        }
        selectedFormField.value = null
        selectedIndex.value = -1
    }
}

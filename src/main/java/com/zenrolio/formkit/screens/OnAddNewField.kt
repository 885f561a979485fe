/*
 * Flags add-new as selected and appends a default, optional short-answer question to the shared
 * form list.
 */
package com.zenrolio.formkit.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import unnamed.FormField

class OnAddNewField(
    private val isAddNewSelected: MutableState<Boolean>,
    private val formList: MutableState<SnapshotStateList<FormField>>
) : () -> Unit {

    override fun invoke() {
        isAddNewSelected.value = true
        // The index is the size before adding, so with three fields the new one gets index 3, its
        // position once appended.
        val newIndex = formList.value.size
        formList.value.add(
            FormField.ShortAnswer(
                type = "short",
                index = newIndex,
                questionText = "Sample Question",
                required = false,
                minLength = null,
                maxLength = null
            )
        )
    }
}

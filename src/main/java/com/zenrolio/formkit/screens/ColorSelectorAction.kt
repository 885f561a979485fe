/*
 * Returns a callback that shows the color selector, first dropping any field selection.
 */
package com.zenrolio.formkit.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import unnamed.FormField

@Composable
private fun ColorSelectorAction(
    isEditable: MutableState<Boolean>,
    selectedFormField: MutableState<FormField?>,
    selectedIndex: MutableState<Int?>,
    showColorSelector: MutableState<Boolean>,
): () -> Unit = {
    if (isEditable.value && selectedFormField.value != null) {
        // This runs only in edit mode with a selected field, and the index becomes -1, not null.
        selectedFormField.value = null
        selectedIndex.value = -1
    }
    showColorSelector.value = true
}

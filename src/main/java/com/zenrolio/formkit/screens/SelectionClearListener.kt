/*
 * Returns a listener that clears the selected field and sets the index to -1 when given true;
 * false changes nothing.
 */
package com.zenrolio.formkit.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import unnamed.FormField

@Composable
private fun SelectionClearListener(
    selectedFormField: MutableState<FormField?>,
    selectedIndex: MutableState<Int?>,
): (Boolean) -> Unit = { isPressed ->
    if (isPressed) {
        selectedFormField.value = null
        selectedIndex.value = -1
    }
}

/*
 * Hosts a full-width color picker that writes picked colors into shared state. The isHeaderColor
 * flag sends each chosen color to either the header color or the font color. Opening or closing
 * the picker toggles showColorPicker.
 */
package com.zenrolio.formkit.screens

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.zenrolio.formkit.components.ColorPicker

@Composable
private fun ColorPickerSheetContent(
    isHeaderColor: MutableState<Boolean>,
    headerHex: MutableState<String>,
    headerColor: MutableState<Color>,
    fontColor: MutableState<Color>,
    showColorPicker: MutableState<Boolean>,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
                ) {
        // currentColor is parsed from headerHex in both header and font modes, and hex edits
        // update only headerHex.
        ColorPicker(
            onColorChange = { color ->
                if (isHeaderColor.value) headerColor.value = color
                else fontColor.value = color
            },
            onOpenPicker = { showColorPicker.value = true },
            onClosePicker = { showColorPicker.value = false },
            isHeader = isHeaderColor.value,
            onHexChange = { hex -> headerHex.value = hex },
            currentColor = parseColor(headerHex.value)
        )
    }
}

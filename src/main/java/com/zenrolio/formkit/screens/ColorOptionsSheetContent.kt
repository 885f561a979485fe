/*
 * Turns the two taps in EditColorOption into writes on three shared flags, swapping the selector
 * for the picker and recording the target that ColorPickedHandler later reads.
 */
package com.zenrolio.formkit.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.zenrolio.formkit.components.EditColorOption

/**
 * Bottom sheet content that lets the user choose whether to edit
 * the header color or the font color, then opens the color picker
 * */
@Composable
fun ColumnScope.ColorOptionsSheetContent(
    isHeaderColor: MutableState<Boolean>,
    showColorPicker: MutableState<Boolean>,
    showColorSelector: MutableState<Boolean>
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.Bottom,
        horizontalArrangement = Arrangement.Start,
    ) {
        // Both callbacks are wrapped in remember with no keys, so the same lambda instances
        // survive recomposition and keep the MutableState objects captured on first composition.
        EditColorOption(
            onClickOnHeaderColor = remember {
                {
                    // True here makes the next picked color go to headerColor.
                    isHeaderColor.value = true
                    showColorPicker.value = true
                    showColorSelector.value = false
                }
            },
            onClickOnFontColor = remember {
                {
                    showColorPicker.value = true
                    showColorSelector.value = false
                    // False routes the next picked color to fontColor instead.
                    isHeaderColor.value = false
                }
            }
        )
    }
}

/*
 * Stores a picked color into header or font color state, chosen by the isHeaderColor flag set when
 * the user picked an option.
 */
package com.zenrolio.formkit.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

class ColorPickedHandler(
    private val isHeaderColor: MutableState<Boolean>,
    private val headerColor: MutableState<Color>,
    private val fontColor: MutableState<Color>
): (Color) -> Unit {

    override fun invoke(color: Color) {
        if (isHeaderColor.value) {
            headerColor.value = color
            return
        }
        fontColor.value = color
    }
}

/*
 * Sets showSheet to true on any selection, whatever text is passed in.
 */
package com.zenrolio.formkit.screens

import androidx.compose.runtime.MutableState

class ShowSheetListener(private val showSheet: MutableState<Boolean>) : (String) -> Unit {
    override fun invoke(selectedText: String) {
        showSheet.value = true
    }
}

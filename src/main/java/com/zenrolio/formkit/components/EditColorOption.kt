/*
 * Draws two full-width rows stacked in a column. A tap on either row goes straight to its own
 * callback, and nothing is kept here.
 */
package com.zenrolio.formkit.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The colour sheet's two choices: which colour the picker changes, the header's or the font's.
 */
@Composable
fun EditColorOption(onClickOnHeaderColor: () -> Unit, onClickOnFontColor: () -> Unit) {
    Column(modifier = Modifier.fillMaxWidth()) {
        // clickable comes before padding, so the 25 dp padding is part of the tap target.
        Text("Header Color",
            modifier = Modifier
                .fillMaxWidth()
                .clickable { onClickOnHeaderColor() }
                .padding(25.dp))
        Text("Font Color",
            modifier = Modifier
                .fillMaxWidth()
                .clickable { onClickOnFontColor() }
                .padding(25.dp))
    }
}

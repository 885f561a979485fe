/*
 * Draws the editor's outlined add button: a plus icon and its label, both in the app's blue, sit
 * in a vertically centred row with a small gap between them. The button keeps no state and only
 * forwards the click.
 */
package com.zenrolio.formkit.components

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.zenrolio.formkit.R

/**
 * The editor's "Add New Field" button; onClick appends the new question.
 */
@Composable
fun AddNewField(onClick: () -> Unit) {
    OutlinedButton(onClick = onClick) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The description is null because the label beside the icon already names the action.
            Icon(Icons.Filled.Add, contentDescription = null, tint = colorResource(R.color.blue))
            Spacer(modifier = Modifier.width(6.dp))
            Text(text = "Add New Field", color = colorResource(R.color.blue))
        }
    }
}

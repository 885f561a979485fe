/*
 * Draws one full-width row of the profile menu, followed by a 1dp spacer, and forwards the row tap
 * to the caller.
 */
package com.zenrolio.formkit.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// One entry of the profile menu: an icon and a label; the whole row is the click target.
@Composable
fun ProfileItem(icon: Painter, text: String, onClick: () -> Unit) {
    // clickable sits after background and before padding, so the whole white row, padding
    // included, takes the tap.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .clickable(onClick = onClick)
            .padding(horizontal = 20.dp, vertical = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon has no content description because the label beside it names the entry.
        Image(painter = icon, contentDescription = null, modifier = Modifier.size(24.dp))
        Spacer(modifier = Modifier.width(16.dp))
        Text(text = text, color = Color.Black, fontSize = 16.sp)
    }
    // The spacer is emitted outside the white row, so in a column of items it leaves a 1dp gap
    // through which the parent's background shows as a divider.
    Spacer(modifier = Modifier.height(1.dp))
}

/*
 * Draws one card of the form list: the title, a response count and four icon buttons. Each tap is
 * forwarded to its own callback and the caller decides what happens.
 */
package com.zenrolio.formkit.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zenrolio.formkit.R

/**
 * One form of the Workspace list: the card opens the form, and the icons edit it, open its live
 * (publish) page, its report, or ask to delete it.
 */
@Composable
fun WorkspaceForm(
    onEditClicked: () -> Unit,
    onFormCardClicked: () -> Unit,
    onLiveFormClicked: () -> Unit,
    onDeleteClicked: () -> Unit,
    formTitle: String,
    responsesNumber: Int,
    onReportClicked: () -> Unit
) {
    // Modifier order matters here: the outer padding makes the gap between cards, the background
    // and clickable then cover only the card, and the inner 15dp padding spaces the content inside
    // it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp, vertical = 5.dp)
            .background(Color.White, RoundedCornerShape(10.dp))
            .clickable(onClick = onFormCardClicked)
            .padding(15.dp)
    ) {
        Text(text = formTitle, fontSize = 16.sp, fontWeight = FontWeight.SemiBold, color = Color.Black)
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 10.dp),
            horizontalArrangement = Arrangement.spacedBy(15.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The weighted count takes the spare width, pushing the icons to the end of the row;
            // for example, 3 renders "3 Responses".
            Text(
                text = "$responsesNumber Responses",
                fontSize = 12.sp,
                color = colorResource(R.color.gray),
                modifier = Modifier.weight(1f)
            )
            // Each icon has its own clickable nested inside the clickable card. A tap on an icon
            // is handled by the icon, so it fires that icon's callback rather than
            // onFormCardClicked.
            FormIcon(R.drawable.ic_edit, "Edit", onEditClicked)
            FormIcon(R.drawable.ic_link, "Live", onLiveFormClicked)
            FormIcon(R.drawable.ic_details, "Report", onReportClicked)
            FormIcon(R.drawable.ic_delete, "Delete", onDeleteClicked)
        }
    }
}

/**
 * A 24dp icon that acts as a button. The description is its only label for accessibility, since no
 * text is shown beside it.
 */
@Composable
private fun FormIcon(iconResId: Int, description: String, onClick: () -> Unit) {
    Image(
        painter = painterResource(iconResId),
        contentDescription = description,
        modifier = Modifier
            .size(24.dp)
            .clickable(onClick = onClick)
    )
}

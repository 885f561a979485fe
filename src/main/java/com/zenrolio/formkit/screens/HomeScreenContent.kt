/*
 * Lays out a scrolling-free column of a greeting taken from the caller's username state, a hint
 * line, an illustration and four template rows. Each row is drawn by TemplateCard, which gets a
 * click handler object built around the NavController; remember keeps one such object per row
 * across recompositions, so the rows do not rebuild their handlers.
 */
package com.zenrolio.formkit.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.zenrolio.formkit.R

/**
 * Home while the user has no forms: a greeting and the four templates, each opening its editor.
 */
@Composable
fun HomeScreenContent(innerPadding: PaddingValues, username: MutableState<String>, navController: NavController) {
    // Caller's innerPadding is applied first and a fixed 20dp inside it, so content clears the
    // scaffold bars and still gets a margin; children sit 12dp apart.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(innerPadding)
            .padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // Reading username.value here makes the greeting redraw whenever the caller writes a new
        // name.
        Text(text = "Hi, ${username.value}", fontSize = 24.sp, fontWeight = FontWeight.Bold, color = Color.Black)
        Text(text = "You have no forms yet. Start with a template.", fontSize = 14.sp, color = colorResource(R.color.gray))
        Image(
            painter = painterResource(R.drawable.workspace_img),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .height(180.dp)
        )
        Text(text = "Templates", fontSize = 18.sp, fontWeight = FontWeight.SemiBold, color = Color.Black)
        // Each remember has no key, so the handler built on first composition stays even if a
        // different navController is passed later.
        TemplateCard("Blank Form", R.drawable.ic_add_new1, remember { BlankFormNavigation(navController) })
        TemplateCard("Application Form", R.drawable.ic_add_new2, remember { ApplicationFormNavigation(navController) })
        TemplateCard("Feedback Form", R.drawable.ic_add_new3, remember { FeedbackFormNavigation(navController) })
        TemplateCard("Registration Form", R.drawable.ic_add_new4, remember { RegistrationNavigation(navController) })
    }
}

@Composable
private fun TemplateCard(title: String, iconResId: Int, onClick: () -> Unit) {
    // Background and clickable come before padding, so the rounded fill and the tap area both
    // include the 15dp inset around icon and title.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(R.color.light_ash), RoundedCornerShape(10.dp))
            .clickable(onClick = onClick)
            .padding(15.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null contentDescription lets accessibility services skip the icon and read only the
        // title.
        Image(painter = painterResource(iconResId), contentDescription = null, modifier = Modifier.size(40.dp))
        Spacer(modifier = Modifier.width(15.dp))
        Text(text = title, fontSize = 16.sp, color = Color.Black)
    }
}

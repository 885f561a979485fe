/*
 * Shows the four template choices as blue pills stacked at the end edge above the create button. A
 * tap either opens the template through that option's navigation object or, while limitReached is
 * true, sets a local flag. The flag raises an ErrorPop about the five-form limit, and dismissing
 * the pop clears it again.
 */
package com.zenrolio.formkit.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.zenrolio.formkit.R
import com.zenrolio.formkit.screens.ApplicationFormNavigation
import com.zenrolio.formkit.screens.BlankFormNavigation
import com.zenrolio.formkit.screens.FeedbackFormNavigation
import com.zenrolio.formkit.screens.RegistrationNavigation

/**
 * The templates opened by the Workspace's create button. While limitReached holds (a free plan with
 * five forms) a template does not open: the limit is shown instead.
 */
@Composable
fun CreateNewForm(modifier: Modifier, navController: NavController, limitReached: Boolean) {
    val showLimit = remember { mutableStateOf(false) }
    // One setter shared by all four options. It only raises the flag and never navigates.
    val onLimit = { showLimit.value = true }
    Column(
        modifier = modifier.padding(end = 20.dp, bottom = 10.dp),
        horizontalAlignment = Alignment.End,
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // remember keeps one navigation object per option across recompositions. The object is
        // then invoked as that option's open action.
        CreateFormOption("Blank Form", limitReached, onLimit, remember { BlankFormNavigation(navController) })
        CreateFormOption("Application Form", limitReached, onLimit, remember { ApplicationFormNavigation(navController) })
        CreateFormOption("Feedback Form", limitReached, onLimit, remember { FeedbackFormNavigation(navController) })
        CreateFormOption("Registration Form", limitReached, onLimit, remember { RegistrationNavigation(navController) })
    }
    // Read on every recomposition. The pop stays up until its OK button or a tap outside sets the
    // flag back to false.
    if (showLimit.value) {
        ErrorPop("You can create up to 5 forms on the free plan. Subscribe to create more.") { showLimit.value = false }
    }
}

/**
 * The pill's modifiers run background, then clickable, then padding. The fill and the tap area
 * therefore cover the whole padded pill, not just the text.
 */
@Composable
private fun CreateFormOption(title: String, limitReached: Boolean, onLimit: () -> Unit, open: () -> Unit) {
    Text(
        text = title,
        fontSize = 14.sp,
        color = Color.White,
        modifier = Modifier
            .background(colorResource(R.color.blue), RoundedCornerShape(20.dp))
            .clickable { if (limitReached) onLimit() else open() }
            .padding(horizontal = 15.dp, vertical = 8.dp)
    )
}

/*
 * Renders two static text pages, the terms and the privacy policy, through one shared private
 * InfoPage layout. Each public screen passes a fixed title and body, and only showBack differs: it
 * is true for the privacy policy and the negation of isFromSignUp for the terms. InfoPage draws a
 * scrolling white column with a title row and then the body. Its back arrow is the only navigation
 * it performs, and it pops the NavController's back stack.
 */
package com.zenrolio.formkit.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.zenrolio.formkit.R
import com.zenrolio.formkit.components.SetStatusBarColor

/**
 * The terms. Opened from the Account menu it has a back control; shown in the sign-up sheet
 * (isFromSignUp) it has none, since leaving the route would leave sign-up: the sheet closes itself.
 */
@Composable
fun TermsAndConditionsScreen(navController: NavController, isFromSignUp: Boolean = false) {
    // With the default isFromSignUp = false, showBack is true and the arrow appears; passing true
    // hides it.
    InfoPage(
        navController = navController,
        title = "Terms and Conditions",
        text = "By creating an account you agree to use Formkit only for lawful purposes and to " +
            "keep your login details private.\n\n" +
            "You own the forms you build and the responses they collect. You are responsible " +
            "for the questions you ask and for telling respondents how their answers are used.\n\n" +
            "The free plan allows up to five forms; the premium plan removes that limit. A " +
            "subscription can be cancelled at any time from the Account tab.\n\n" +
            "We may suspend accounts that misuse the service. These terms may change; the " +
            "current version is always shown here.",
        showBack = !isFromSignUp
    )
}

/** The privacy policy, opened from the Account menu. */
@Composable
fun PrivacyPolicyScreen(navController: NavController) {
    // Always shows the back arrow, since this page has no sign-up variant.
    InfoPage(
        navController = navController,
        title = "Privacy Policy",
        text = "Formkit keeps your name, e-mail address and profile picture to run your account, " +
            "and the forms and responses you create.\n\n" +
            "Responses are visible only to the owner of the form. We do not sell your data or " +
            "share it with advertisers.\n\n" +
            "You can change your name and picture in the Account tab, and deactivate your " +
            "account there at any time.",
        showBack = true
    )
}

// A title, the text, and a back control that leaves the screen.
@Composable
private fun InfoPage(navController: NavController, title: String, text: String, showBack: Boolean) {
    // Sets the status bar to white to match the page background.
    SetStatusBarColor(Color.White)
    // Order matters here: the background fills the whole area first, then comes the scroll, then
    // 20 dp of padding applied inside the scrolled content.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
            .verticalScroll(rememberScrollState())
            .padding(20.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // When showBack is false, both the arrow and its spacer are skipped, so the title
            // starts flush at the padding edge.
            if (showBack) {
                // Tapping the arrow pops one entry off the back stack, and the content description
                // "Back" makes it readable by accessibility services.
                Image(
                    painter = painterResource(id = R.drawable.ic_back_arrow),
                    contentDescription = "Back",
                    modifier = Modifier.clickable { navController.popBackStack() }
                )
                Spacer(modifier = Modifier.width(12.dp))
            }
            Text(text = title, fontSize = 20.sp, fontWeight = FontWeight.Bold, color = Color.Black)
        }
        Spacer(modifier = Modifier.height(16.dp))
        // fillMaxWidth lets the body wrap across the full column width; the paragraph breaks come
        // from the newlines in the passed text.
        Text(text = text, fontSize = 14.sp, color = Color.Black, modifier = Modifier.fillMaxWidth())
    }
}

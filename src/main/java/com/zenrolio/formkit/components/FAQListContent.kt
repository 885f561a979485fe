/*
 * Builds a vertically scrolling, full-width list of frequently asked questions, each shown through
 * FAQItem with a fixed question and answer string, followed by a justified closing note. The
 * caller's modifier comes first in the chain, and fillMaxWidth and 20dp top padding are added
 * after it. The text of every row is fixed in code, so only the size of FAQs changes how often
 * that text repeats.
 */
package com.zenrolio.formkit.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * Takes only a modifier, which defaults to the empty Modifier so callers can place the list
 * without any layout settings.
 */
@Composable
fun FAQList(modifier: Modifier = Modifier) {
    // LazyColumn composes rows only as they scroll into view. Because the items lambda ignores its
    // element, the row count grows with FAQs: with 3 entries the list holds 30 FAQItem rows and 3
    // closing notes, in that repeating order.
    LazyColumn(
        modifier = modifier
            .fillMaxWidth()
            .padding(top = 20.dp)
    ) {
        // Every entry of FAQs renders the same fixed set of questions.
        items(FAQs) { _ ->
            FAQItem(
                question = "How do I create a new form on the app?",
                answer = " To create a new form, open the app and tap the \"Create Form\" button. You can start from scratch or use one of our pre-designed templates to get started quickly."
            ) {

            }

            // The trailing lambda given to each FAQItem here is empty, so invoking it does
            // nothing.
            FAQItem(
                question = "Can I customize the design of my forms on the app?",
                answer = " Yes, you have full control over the appearance of your forms. You can change colors and even add images to make your forms match your style."
            ) {

            }

            // Every answer string starts with a leading space, which is passed to FAQItem
            // unchanged.
            FAQItem(
                question = "How do I share my forms with others for responses on the app?",
                answer = " Sharing is easy. After creating your form, tap \"Share\" to generate a link. You can share this link with your audience, and as they submit responses, you can view and analyze the data within the app."
            ) {

            }

            FAQItem(
                question = "Is my data safe on the app?",
                answer = " We prioritize data security. Your information is encrypted, and our app employs robust security measures. For more details, you can review our privacy policy."
            ) {

            }

            FAQItem(
                question = "Can I connect my forms with other apps or services on the app?",
                answer = " Yes, we offer integrations with Google Sheets. This allows you to streamline your data and connect with Sheets for data representation."
            ) {

            }

            FAQItem(
                question = "How do I access and export response data within the mobile app?",
                answer = " Response data is easily accessible within the app. You can view and export data to formats like CSV or Excel for in-depth analysis and reporting."
            ) {

            }

            FAQItem(
                question = "How can I get help or support if I have questions or encounter issues on the mobile app?",
                answer = " We're here to help. If you have questions or encounter issues, you can access our support team through the \"Contact Support\" option in the app or by emailing."
            ) {

            }

            // The limit of 20 responses exists only as text in this answer, and nothing in this
            // list checks or enforces it.
            FAQItem(
                question = "What happens if I reach my response limit on the free plan on the mobile app?",
                answer = " Each form takes responses up to the limit you set when you publish it, at most 20. Once a form reaches its limit, it accepts no new responses."
            ) {

            }

            FAQItem(
                question = "Can I collaborate with others on form creation using the mobile app?",
                answer = " Yes, the app supports collaboration. You can invite team members as collaborators, allowing you to work on forms together and view responses."
            ) {

            }

            FAQItem(
                question = "How can I change my account settings or password within the mobile app?",
                answer = " Open the Account tab: tap Edit to change your name or photo, or Change Password to set a new password."
            ) {

            }

            // This note sits inside the items block, so it follows every group of ten questions.
            // It is always black whatever the theme, justified, and padded by 10dp on every side.
            Text(
                text = "Feel free to customize and expand upon these FAQs to match your mobile app's specific features and policies. Additionally, remember to update your FAQs as your app evolves to ensure they remain helpful and up-to-date for users.",
                color = Color.Black,
                textAlign = TextAlign.Justify,
                modifier = Modifier.padding(10.dp)
            )

        }

    }
}

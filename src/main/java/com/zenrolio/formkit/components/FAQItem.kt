/*
 * Holds the one-entry FAQs list and FAQItem, a card whose question row toggles a local expanded
 * flag and reports every tap through onClick. The answer below it is shown or hidden by
 * AnimatedVisibility, using the fixed offsets from FaqAnswerSlideInOffset and
 * FaqAnswerSlideOutOffset.
 */
package com.zenrolio.formkit.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zenrolio.formkit.R

/**
 * The FAQ entries FAQList iterates over; FAQList draws every question for each entry, so there is
 * one.
 */
val FAQs: List<FAQMenu> = listOf(FAQMenu("FAQ", "", FAQsEmptyAction))

// A question that opens and closes its answer when tapped.
@Composable
fun FAQItem(question: String, answer: String, onClick: () -> Unit) {
    // Each item keeps its own flag and starts collapsed; remember keeps it across recompositions
    // but not after the item leaves composition.
    val expanded = remember { mutableStateOf(false) }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 10.dp, vertical = 5.dp)
            .background(colorResource(R.color.faq_question), RoundedCornerShape(10.dp))
    ) {
        // clickable comes before padding, so the 15dp padded area is part of the touch target as
        // well as the text.
        Text(
            text = question,
            color = Color.Black,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
            modifier = Modifier
                .fillMaxWidth()
                .clickable {
                    // The flag flips before onClick runs, and onClick is called on both opening
                    // and closing taps.
                    expanded.value = !expanded.value
                    onClick()
                }
                .padding(15.dp)
        )
        // The slide offsets are in pixels: the answer starts and ends 20px above its place. The
        // expand and shrink parts make the card's height grow and collapse with it instead of
        // jumping.
        AnimatedVisibility(
            visible = expanded.value,
            enter = slideInVertically(initialOffsetY = FaqAnswerSlideInOffset) + expandVertically(),
            exit = slideOutVertically(targetOffsetY = FaqAnswerSlideOutOffset) + shrinkVertically()
        ) {
            // Only the bottom corners are rounded, matching the card's lower corners, because the
            // answer sits directly under the question row.
            Text(
                text = answer,
                color = Color.Black,
                fontSize = 14.sp,
                modifier = Modifier
                    .fillMaxWidth()
                    .background(colorResource(R.color.faq_answer), RoundedCornerShape(bottomStart = 10.dp, bottomEnd = 10.dp))
                    .padding(15.dp)
            )
        }
    }
}

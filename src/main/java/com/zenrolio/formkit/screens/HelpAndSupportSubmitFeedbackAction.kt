/*
 * Submit handler for feedback that sends the typed thoughts, user id and token through the view
 * model, then raises the loading flag.
 */
package com.zenrolio.formkit.screens

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.zenrolio.formkit.viewmodel.MainViewModel

class HelpAndSupportSubmitFeedbackAction(
    private val thoughts: MutableState<String>,
    private val context: Context,
    private val mainViewModel: MainViewModel,
    private val userId: String,
    private val token: String,
    private val isLoadingFeedback: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // Only the exact empty string is blocked; text made only of spaces is still sent.
        if (thoughts.value == "") {
            Toast.makeText(context, "Please Share your thoughts", Toast.LENGTH_SHORT).show()
        } else {
            // Proceed on Feedback Submission
            mainViewModel.feedBack(userId, token, thoughts.value)
            isLoadingFeedback.value = true
        }
    }
}

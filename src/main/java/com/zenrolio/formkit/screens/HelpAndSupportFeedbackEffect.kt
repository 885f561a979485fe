/*
 * Handles a feedback submission result by copying the observed result into the local response
 * holder. It then shows a success or failure toast and, in both cases, clears the typed thoughts
 * and ends loading.
 */
package com.zenrolio.formkit.screens

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.zenrolio.formkit.model.FeedbackClass

class HelpAndSupportFeedbackEffect(
    private val feedbackState: State<FeedbackClass?>,
    private val feedbackResponse: MutableState<FeedbackClass?>,
    private val context: Context,
    private val thoughts: MutableState<String>,
    private val isLoadingFeedback: MutableState<Boolean>,
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        // Update feedbackResponse with the latest value from feedbackState
        feedbackResponse.value = feedbackState.value

        // Check for feedback responses
        feedbackResponse.value?.let {
            // A null result skips everything, so the toast, the clearing and the loading flag are
            // all left as they were.
            feedbackState.value?.let {
                // The success flag is read from the copied response, which at this point holds the
                // same value as the observed state.
                if (feedbackResponse.value!!.success) {
                    Toast.makeText(context, "Feedback submitted successfully.", Toast.LENGTH_SHORT).show()
                    isLoadingFeedback.value = false
                    thoughts.value = ""
                } else {
                    Toast.makeText(context, "Error Submitting Feedback.Please try again.", Toast.LENGTH_SHORT).show()
                    thoughts.value = ""
                    isLoadingFeedback.value = false
                }
            }
        }
        // Returns a disposable whose dispose does nothing.
        return HelpAndSupportFeedbackDisposable()
    }
}

/*
 * Handles a support-issue submission result by copying the observed result into the local response
 * holder. It then shows a success or failure toast and, in both cases, clears the issue text and
 * ends loading.
 */
package com.zenrolio.formkit.screens

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.zenrolio.formkit.model.SupportClass

class HelpAndSupportIssueEffect(
    private val supportState: State<SupportClass?>,
    private val supportResponse: MutableState<SupportClass?>,
    private val context: Context,
    private val issue: MutableState<String>,
    private val isLoadingIssue: MutableState<Boolean>,
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        // Update supportResponse with the latest value from supportState
        supportResponse.value = supportState.value

        // Handle support responses and display messages
        supportResponse.value?.let {
            // While the result is null nothing happens, so the loading flag keeps its current
            // value.
            supportState.value?.let {
                if (supportResponse.value!!.success) {
                    Toast.makeText(context, "Issue submitted successfully.", Toast.LENGTH_SHORT).show()
                    issue.value = ""
                    isLoadingIssue.value = false
                } else {
                    // On failure the typed issue is cleared as well, so the user must enter it
                    // again.
                    Toast.makeText(context, "Error Submitting Issue.Please try again.", Toast.LENGTH_SHORT).show()
                    issue.value = ""
                    isLoadingIssue.value = false
                }
            }
        }
        // The returned disposable does nothing on dispose.
        return HelpAndSupportIssueDisposable()
    }
}

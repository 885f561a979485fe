/*
 * Confirms account deactivation. It rejects an empty reason with a toast. Otherwise it sends the
 * reason as feedback, then requests deactivation, reading every state value at call time.
 */
package com.zenrolio.formkit.screens

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.zenrolio.formkit.viewmodel.MainViewModel

internal class DeactivateAction(
    private val context: Context,
    private val mainViewModel: MainViewModel,
    private val reason: MutableState<String>,
    private val userId: MutableState<String>,
    private val token: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        val feedBackText = "reason for deactivation-" + reason.value
        // Only the exact empty string is rejected, so a reason made only of spaces passes.
        if (reason.value == "") {
            Toast.makeText(context, "Reason is missing", Toast.LENGTH_SHORT).show()
            return
        }
        mainViewModel.feedBack(userId.value, token.value, feedBackText)
        mainViewModel.deactivateUser(userId.value, token.value)
    }
}

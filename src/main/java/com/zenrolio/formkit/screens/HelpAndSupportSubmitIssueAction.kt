/*
 * Submit handler for issues that shows a toast for empty text. Otherwise it raises the loading
 * flag and passes the issue, user id and token to the view model.
 */
package com.zenrolio.formkit.screens

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.zenrolio.formkit.viewmodel.MainViewModel

class HelpAndSupportSubmitIssueAction(
    private val issue: MutableState<String>,
    private val context: Context,
    private val mainViewModel: MainViewModel,
    private val userId: String,
    private val token: String,
    private val isLoadingIssue: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // Text made only of whitespace passes this check.
        if (issue.value == "") {
            Toast.makeText(context, "Issue is missing", Toast.LENGTH_SHORT).show()
        } else {
            isLoadingIssue.value = true
            mainViewModel.support(userId, token, issue.value)
        }
    }
}

/*
 * Stores an edit only below 200 characters: an edit of 199 is kept, while one of 200 leaves the
 * previous text.
 */
package com.zenrolio.formkit.screens

import androidx.compose.runtime.MutableState

class HelpAndSupportIssueInput(
    private val issue: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(newIssue: String) {
        if (newIssue.length < 200) {
            issue.value = newIssue
        }
    }
}

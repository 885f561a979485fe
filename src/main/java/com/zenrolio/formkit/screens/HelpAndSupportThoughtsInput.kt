/*
 * Stores edited thoughts only when they are under 200 characters; longer edits are dropped and the
 * prior text stays.
 */
package com.zenrolio.formkit.screens

import androidx.compose.runtime.MutableState

class HelpAndSupportThoughtsInput(
    private val thoughts: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(newThoughts: String) {
        if (newThoughts.length < 200) {
            thoughts.value = newThoughts
        }
    }
}

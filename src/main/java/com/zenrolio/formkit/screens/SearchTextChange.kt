/*
 * This handler writes each new text from the search field directly into the shared searchText
 * state.
 */
package com.zenrolio.formkit.screens

import androidx.compose.runtime.MutableState

internal class SearchTextChange(
    private val searchText: MutableState<String>
) : (String) -> Unit {
    override fun invoke(newSearchText: String) {
        searchText.value = newSearchText
    }
}

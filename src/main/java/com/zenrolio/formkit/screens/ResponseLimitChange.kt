/*
 * Text-change callback that clears the over-limit and empty-limit errors, then stores the parsed
 * number, or 20 when the text is blank or not an integer; for example, "abc" gives 20.
 */
package com.zenrolio.formkit.screens

import androidx.compose.runtime.MutableState

internal class ResponseLimitChange(
    private val isError: MutableState<Boolean>,
    private val emptyLimit: MutableState<Boolean>,
    private val responseLimit: MutableState<Int>
) :
    (String) -> Unit {
    override fun invoke(newLimit: String) {
        if (isError.value) isError.value = false
        if (emptyLimit.value) emptyLimit.value = false
        if (newLimit.isNotBlank()) responseLimit.value = newLimit.toIntOrNull() ?: 20
        else responseLimit.value = 20
    }
}

package com.zenrolio.formkit.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue

/**
 * Sets the server-error flag back to false; it never sets it true.
 */
class ClearServerErrorAction(
    private val serverError: MutableState<Boolean>
    ): () -> Unit {
    var serverError2 by serverError
    override fun invoke() { serverError2 = false }
}

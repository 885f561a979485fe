/*
 * Used as a no-argument callback that sets the shared serverError state back to false through a
 * property delegate.
 */
package com.zenrolio.formkit.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue

class ClearServerErrorAction(
    private val serverErrorState: MutableState<Boolean>
    ): () -> Unit {
    var serverError by serverErrorState
    override fun invoke() { serverError = false }
}

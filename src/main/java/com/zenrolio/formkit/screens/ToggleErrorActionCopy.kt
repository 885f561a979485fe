/*
 * Inverts the shared isError flag on each call and then calls the view model's clearError, so two
 * calls in a row leave the flag unchanged.
 */
package com.zenrolio.formkit.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import com.zenrolio.formkit.viewmodel.MainViewModel

class ToggleErrorActionCopy(
    private val mainViewModel: MainViewModel,
    private val isErrorState: MutableState<Boolean>
    ): () -> Unit {
    var isError by isErrorState
    override fun invoke() {
        isError = !isError
        mainViewModel.clearError()
    }
}

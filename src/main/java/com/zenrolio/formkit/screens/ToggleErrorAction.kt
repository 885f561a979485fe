/*
 * Inverts the shared isError flag and then asks the view model to clear its error, so two calls in
 * a row restore the flag.
 */
package com.zenrolio.formkit.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import com.zenrolio.formkit.viewmodel.MainViewModel

class ToggleErrorAction(
    private val mainViewModel: MainViewModel,
    private val isErrorState: MutableState<Boolean>
    ): () -> Unit {
    var isError by isErrorState
    override fun invoke() {
        isError = !isError
        mainViewModel.clearError()
    }
}

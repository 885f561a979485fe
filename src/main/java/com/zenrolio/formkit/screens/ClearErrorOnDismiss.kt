/*
 * Dismiss callback for an error: sets the local isError flag to false, then asks the view model to
 * clear its error.
 */
package com.zenrolio.formkit.screens

import androidx.compose.runtime.MutableState

import com.zenrolio.formkit.viewmodel.MainViewModel

internal class ClearErrorOnDismiss(
    private val mainViewModel: MainViewModel,
    private val isError: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        isError.value = false
        mainViewModel.clearError()
    }
}

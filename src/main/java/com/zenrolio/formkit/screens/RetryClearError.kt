/*
 * Retry callback that sets the local isError flag to false and then asks the view model to clear
 * its error, the same steps as ClearErrorOnDismiss.
 */
package com.zenrolio.formkit.screens

import androidx.compose.runtime.MutableState

import com.zenrolio.formkit.viewmodel.MainViewModel

internal class RetryClearError(
    private val mainViewModel: MainViewModel,
    private val isError: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        isError.value = false
        mainViewModel.clearError()
    }
}

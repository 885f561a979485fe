/*
 * Does the same work as ErrorClearAction: flips the isError flag, then has MainViewModel clear its
 * error.
 */
package com.zenrolio.formkit.screens

import androidx.compose.runtime.MutableState

import com.zenrolio.formkit.viewmodel.MainViewModel

class ErrorDismissAction(private val mainViewModel: MainViewModel, private val isError: MutableState<Boolean>) : ()-> Unit{
    override fun invoke(){
        isError.value = !isError.value
        mainViewModel.clearError()
    }
}

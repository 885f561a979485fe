/*
 * Flips isError and then asks MainViewModel to clear its error, so the screen flag and the view
 * model change together.
 */
package com.zenrolio.formkit.screens

import androidx.compose.runtime.MutableState

import com.zenrolio.formkit.viewmodel.MainViewModel

class ErrorClearAction(private val mainViewModel: MainViewModel,private val isError: MutableState<Boolean>) : ()-> Unit{
    override fun invoke(){
        isError.value = !isError.value
        mainViewModel.clearError()
    }
}

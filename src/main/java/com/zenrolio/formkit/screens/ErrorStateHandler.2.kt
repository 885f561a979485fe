package com.zenrolio.formkit.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.zenrolio.formkit.model.ErrorClass

class ErrorStateHandler(
    private val errorState: State<ErrorClass?>,
    private val errorBody: MutableState<ErrorClass?>,
    private val errorMessage: MutableState<String?>,
    private val errorCode: MutableState<Int>,
    private val isError: MutableState<Boolean>,
    private val isLoading: MutableState<Boolean>
) {
    fun handle() {
        // Copied even when null, so a cleared error also clears errorBody.
        errorBody.value = errorState.value
        if (errorBody.value != null) {
            errorState.value?.let {
                errorMessage.value = it.message
                errorCode.value = it.code
                isError.value = true
                // Ends the loading state that SubmitAction set, so the error can be shown instead.
                isLoading.value = false
            }
        }
    }
}

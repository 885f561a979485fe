package com.zenrolio.formkit.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.zenrolio.formkit.model.ErrorClass

import kotlinx.coroutines.CoroutineScope

internal class ErrorStateHandler(
    private val errorState: State<ErrorClass?>,
    private val errorBody: MutableState<ErrorClass?>,
    private val errorMessage: MutableState<String>,
    private val googleAccount: MutableState<Boolean>,
    private val isLoading: MutableState<Boolean>,
    private val isError: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Copies the latest error; a null error leaves every flag untouched.
        errorBody.value = errorState.value
        if (errorBody.value != null) {
            errorState.value?.let {
                errorMessage.value = it.message
                // Google accounts get a separate notice instead of the generic error
                if (errorMessage.value == "Google accounts Doesn't need a Password.") {
                    googleAccount.value = true
                    // Loading is cleared here only; the generic branch leaves isLoading unchanged.
                    isLoading.value = false
                } else {
                    isError.value = true
                }
            }
        }
    }
}

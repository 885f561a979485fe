package com.zenrolio.formkit.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.zenrolio.formkit.model.ErrorClass

suspend fun showResetPasswordError(
    errorState: State<ErrorClass?>,
    errorBody: MutableState<ErrorClass?>,
    errorMessage: MutableState<String>,
    isError: MutableState<Boolean>,
    isLoading: MutableState<Boolean>
) {
    // The null check below reads this copy.
    setErrorBody(errorBody, errorStateOf(errorState))
    if (errorBodyOf(errorBody) != null) {
        // Re-reads errorState itself; nothing is shown if it is null.
        errorStateOf(errorState)?.let {
            setErrorMessage(errorMessage, it.message)
            setError(isError, true)
            setLoading(isLoading, false)
        }
    }
}

package com.zenrolio.formkit.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.zenrolio.formkit.model.ErrorClass

import kotlinx.coroutines.CoroutineScope

/**
 * Error effect of the password flows: the Google-account message raises its own notice (cleared by
 * ClearGoogleAccount), any other error raises isError.
 */
internal class GoogleAccountErrorStateHandler(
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

/**
 * Error handler of the sign-up flow: records the message and code, raises isError and ends the
 * loading that SubmitAction set.
 */
class SignUpErrorStateHandler(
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

/*
 * Copies the latest error into the screen's state; when there is an error, it shows that error's
 * message and ends loading.
 */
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
    errorBody.value = errorState.value
    // When the copied error is null, the message, error flag and loading state keep their earlier
    // values.
    if (errorBody.value != null) {
        errorState.value?.let {
            errorMessage.value = it.message
            isError.value = true
            isLoading.value = false
        }
    }
}

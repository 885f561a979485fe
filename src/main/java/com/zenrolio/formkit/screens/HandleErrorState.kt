/*
 * Copies the observed error into errorBody and, when it is non-null, sets errorMessage from it and
 * raises isError.
 */
package com.zenrolio.formkit.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.zenrolio.formkit.model.ErrorClass

internal suspend fun handleErrorState(errorState: State<ErrorClass?>, errorBody: MutableState<ErrorClass?>, errorMessage: MutableState<String>, isError: MutableState<Boolean>) {
    errorBody.value = errorState.value

    // Null leaves errorMessage and isError untouched.
    if (errorBody.value != null) {
        errorState.value?.let { error ->
            errorMessage.value = error.message
            isError.value = true
        }
    }
}

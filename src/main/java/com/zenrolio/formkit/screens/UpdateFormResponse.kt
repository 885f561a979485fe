/*
 * Copies the current value of the observed form response state into the writable formResponse
 * state.
 */
package com.zenrolio.formkit.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.zenrolio.formkit.model.FormDataResponse

internal suspend fun updateFormResponse(formResponseState: State<FormDataResponse>, formResponse: MutableState<FormDataResponse>) {
    formResponse.value = formResponseState.value
}

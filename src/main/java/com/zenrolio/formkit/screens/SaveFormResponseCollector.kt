/*
 * Copies each new save-form result into saveFormResponse. The effect is keyed on the value, so it
 * reruns whenever saveformState holds a different response.
 */
package com.zenrolio.formkit.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import unnamed.SaveFormResponse

@Composable
private fun SaveFormResponseCollector(
    saveformState: State<SaveFormResponse>,
    saveFormResponse: MutableState<SaveFormResponse?>,
) {
    LaunchedEffect(saveformState.value) {
        saveFormResponse.value = saveformState.value
    }
}

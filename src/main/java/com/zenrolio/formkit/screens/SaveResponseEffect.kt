/*
 * Mirrors the latest save result into saveFormResponse and records the saved form's id in newId
 * whenever saveformState changes.
 */
package com.zenrolio.formkit.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import unnamed.SaveFormResponse

@Composable
private fun SaveResponseEffect(
    saveformState: State<SaveFormResponse>,
    saveFormResponse: MutableState<SaveFormResponse?>,
    newId: MutableState<String>,
) {
    DisposableEffect(saveformState.value) {
        saveFormResponse.value = saveformState.value
        saveFormResponse.value?.let {
            // A missing data or form sets newId to an empty string rather than keeping the
            // previous id.
            newId.value = it.data?.form?.id ?: ""
        }
        onDispose { }
    }
}

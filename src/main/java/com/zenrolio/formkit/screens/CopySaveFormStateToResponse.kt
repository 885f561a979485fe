/*
 * Suspend callback that copies the current save-form result from a read-only state into a mutable
 * state when run, ignoring the coroutine scope it receives.
 */
package com.zenrolio.formkit.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import kotlinx.coroutines.CoroutineScope

import unnamed.SaveFormResponse

internal class CopySaveFormStateToResponse(
    private val saveformState: State<SaveFormResponse?>,
    private val saveFormResponse: MutableState<SaveFormResponse?>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        saveFormResponse.value = saveformState.value
    }
}

/*
 * Suspend effect body that copies the current verify result from successState into
 * successResponse. The scope argument is unused, and loading and error state are left unchanged.
 */
package com.zenrolio.formkit.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.zenrolio.formkit.model.VerifySuccess

import kotlinx.coroutines.CoroutineScope

internal class SuccessResponseUpdater(
    private val successState: State<VerifySuccess?>,
    private val successResponse: MutableState<VerifySuccess?>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        successResponse.value = successState.value
    }
}

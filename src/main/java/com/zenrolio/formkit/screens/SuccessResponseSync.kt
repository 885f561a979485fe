/*
 * Coroutine body that copies the latest verify result, null included, from the observed state into
 * the local successResponse that OtpVerifyEffect also writes and reads.
 */
package com.zenrolio.formkit.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.zenrolio.formkit.model.VerifySuccess
import kotlinx.coroutines.CoroutineScope

internal class SuccessResponseSync(
    private val successState: State<VerifySuccess?>,
    private val successResponse: MutableState<VerifySuccess?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        successResponse.value = successState.value
    }
}

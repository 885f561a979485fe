/*
 * Coroutine body that copies the latest error from the observed state into local screen state.
 * When an error is present, it also exposes that error's message and raises the error flag.
 */
package com.zenrolio.formkit.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.zenrolio.formkit.model.ErrorClass
import kotlinx.coroutines.CoroutineScope

internal class ErrorMessageSync(
    private val errorState: State<ErrorClass?>,
    private val errorBody: MutableState<ErrorClass?>,
    private val errorMessage: MutableState<String?>,
    private val isError: MutableState<Boolean?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The copy runs even when the value is null, so errorBody is cleared, but errorMessage and
        // isError keep their earlier values.
        errorBody.value = errorState.value
        if (errorBody.value != null) {
            val ec = errorState.value
            if (ec != null) {
                errorMessage.value = ec.message
                isError.value = true
            }
        }
    }
}

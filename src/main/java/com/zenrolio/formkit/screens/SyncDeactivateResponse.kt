/*
 * Copies the current deactivation result, which may be null, from a read-only state into a
 * writable one.
 */
package com.zenrolio.formkit.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.zenrolio.formkit.model.SignInResponseData

internal fun syncDeactivateResponse(
    deactivateState: State<SignInResponseData?>,
    deactivateResponse: MutableState<SignInResponseData?>
) {
    deactivateResponse.value = deactivateState.value
}

/*
 * Coroutine body that copies the current password-reset result, null included, from the observed
 * state into local screen state, so the local copy matches the latest value after each run.
 */
package com.zenrolio.formkit.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.zenrolio.formkit.model.PasswordReset
import kotlinx.coroutines.CoroutineScope

internal class PasswordResetResponseSync(
    private val passwordResetState: State<PasswordReset?>,
    private val passwordResetResponse: MutableState<PasswordReset?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        passwordResetResponse.value = passwordResetState.value
    }
}

/*
 * Mirrors the verify result into screen state inside a disposable effect and, once any result
 * arrives, hides the badge; a successful one also stores the subscribed flag as false.
 */
package com.zenrolio.formkit.screens

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.zenrolio.formkit.data.PreferencesManager
import com.zenrolio.formkit.model.VerifySuccess

fun DisposableEffectScope.verifySuccessEffect(
    successState: State<VerifySuccess?>,
    successResponse: MutableState<VerifySuccess?>,
    preferencesManager: PreferencesManager,
    hideBadgeState: MutableState<Boolean>
): DisposableEffectResult {
    successResponse.value = successState.value
    val success = successResponse.value
    if (success != null) {
        if (success.success) {
            preferencesManager.saveData("isSubscribed", "false")
        }
        // Set for failed results too, so the badge hides whenever a result exists.
        hideBadgeState.value = true
    }
    return onDispose { }
}

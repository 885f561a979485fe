/*
 * Mirrors the latest deactivate result into screen state inside a disposable effect and, if the
 * returned user is no longer active, swaps the current screen for login and blanks the saved
 * session values.
 */
package com.zenrolio.formkit.screens

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavController

import com.zenrolio.formkit.data.PreferencesManager
import com.zenrolio.formkit.model.SignInResponseData
import com.zenrolio.formkit.navigation.Screen

fun DisposableEffectScope.deactivateEffect(
    deactivateState: State<SignInResponseData?>,
    deactivateResponse: MutableState<SignInResponseData?>,
    navController: NavController,
    preferencesManager: PreferencesManager
): DisposableEffectResult {
    // The mirror is updated on every run, null included, so the screen always holds the current
    // result.
    deactivateResponse.value = deactivateState.value
    val data = deactivateResponse.value
    // A deactivated account is sent back to login with its stored session cleared
    if (data != null && !data.user.active) {
        // Popping first means login replaces the current screen rather than being pushed above it.
        navController.popBackStack()
        navController.navigate(Screen.Login.route)
        preferencesManager.saveData("isLoggedIn", "false")
        preferencesManager.saveData("isFormsEmpty", "")
        preferencesManager.saveData("userName", "")
        preferencesManager.saveData("userId", "")
        preferencesManager.saveData("token", "")
        preferencesManager.saveData("imageUrl", "")
    }
    return onDispose { }
}

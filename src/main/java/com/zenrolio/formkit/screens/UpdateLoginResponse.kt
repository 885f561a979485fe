/*
 * Copies the current value of the observed login user state into the writable loginResponse state.
 */
package com.zenrolio.formkit.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.zenrolio.formkit.model.UserResponse

internal suspend fun updateLoginResponse(loginUserState: State<UserResponse>, loginResponse: MutableState<UserResponse>) {
    loginResponse.value = loginUserState.value
}

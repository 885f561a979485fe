/*
 * Copies newUserState into userResponse on each update call, the same first step
 * SignUpResponseEffect performs before branching.
 */
package com.zenrolio.formkit.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.zenrolio.formkit.model.UserResponse

class UserResponseUpdater(
    private val newUserState: State<UserResponse?>,
    private val userResponse: MutableState<UserResponse?>
) {
    fun update() {
        userResponse.value = newUserState.value
    }
}

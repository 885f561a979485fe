/*
 * Copies the current edit-user result, null included, into the screen's mutable copy with no
 * further checks.
 */
package com.zenrolio.formkit.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.zenrolio.formkit.model.EditUserDetails

fun syncEditUser(
    editUserState: State<EditUserDetails?>,
    editUserResponse: MutableState<EditUserDetails?>
) {
    editUserResponse.value = editUserState.value
}

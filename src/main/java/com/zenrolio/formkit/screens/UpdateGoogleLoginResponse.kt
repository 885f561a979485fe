/*
 * Writes googleLoginResponse's current value back into that same state; nothing else is read.
 */
package com.zenrolio.formkit.screens

import androidx.compose.runtime.MutableState

import com.zenrolio.formkit.model.GoogleLoginClass

internal suspend fun updateGoogleLoginResponse(googleLoginResponse: MutableState<GoogleLoginClass>) {
    googleLoginResponse.value = googleLoginResponse.value
}

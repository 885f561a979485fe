/*
 * Applies a finished edit-user response to the screen from inside a disposable effect: it mirrors
 * the response, updates the shown image and name, saves them to preferences and clears the loading
 * and clicked flags. A null response leaves all of that state untouched.
 */
package com.zenrolio.formkit.screens

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.zenrolio.formkit.data.PreferencesManager
import com.zenrolio.formkit.model.EditUserDetails

fun DisposableEffectScope.saveEditUserEffect(
    editUserState: State<EditUserDetails?>,
    editUserResponse: MutableState<EditUserDetails?>,
    preferencesManager: PreferencesManager,
    imageState: MutableState<String>,
    nameState: MutableState<String>,
    isLoadingState: MutableState<Boolean>,
    isClickedState: MutableState<Boolean>
): DisposableEffectResult {
    editUserResponse.value = editUserState.value
    val details = editUserResponse.value
    if (details != null) {
        if (details.data.user?.image != null) {
            imageState.value = details.data.user.image.toString()
        }
        // Saved even when the response has no image, so the stored URL then keeps the previous
        // imageState value.
        preferencesManager.saveData("imageUrl", imageState.value)
        details.data.user?.name?.let { name ->
            preferencesManager.saveData("userName", name)
            nameState.value = name
        }
        isLoadingState.value = false
        isClickedState.value = false
    }
    return onDispose { }
}

/*
 * Handles the reset-password update action as a no-argument callback. When the device is online,
 * it first flags a blank current or new password, then runs one else-if chain: blank confirm
 * field, invalid current password, invalid new password, then new and confirm differing. The first
 * failing step sets its flag and ends the chain. Only when every step passes does it set loading
 * and ask the view model to check the current password, handing over a
 * VerifyCurrentPasswordResponse. When offline, it only raises the no-network flag. It only ever
 * sets flags to true.
 */
package com.zenrolio.formkit.screens

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import com.zenrolio.formkit.checkInternetConnection
import com.zenrolio.formkit.model.VerifySuccess
import com.zenrolio.formkit.viewmodel.MainViewModel

class ResetPasswordScreenUpdateClick(
    private val context: Context,
    private val oldPassword: MutableState<String>,
    private val newPassword: MutableState<String>,
    private val confirmPassword: MutableState<String>,
    private val mainViewModel: MainViewModel,
    private val userId: String,
    private val isCurrentEmpty: MutableState<Boolean>,
    private val isNewEmpty: MutableState<Boolean>,
    private val isConfirmEmpty: MutableState<Boolean>,
    private val isCurrentInvalid: MutableState<Boolean>,
    private val isInvalidPassword: MutableState<Boolean>,
    private val mismatch: MutableState<Boolean>,
    private val isLoading: MutableState<Boolean>,
    private val successResponse: MutableState<VerifySuccess?>,
    private val navController: NavController,
    private val noNetwork: MutableState<Boolean>,
) : () -> Unit {

    // Flags empty fields, then validates the passwords before starting the password check.
    override fun invoke() {
        if (checkInternetConnection(context)) {
            if (oldPassword.value.isNullOrEmpty()) isCurrentEmpty.value = true
            if (newPassword.value.isNullOrEmpty()) isNewEmpty.value = true
            // The chain starts at the confirm field, so a blank current or new password does not
            // stop the validation below.
            if (confirmPassword.value.isNullOrEmpty()) {
                isConfirmEmpty.value = true
            } else if (!mainViewModel.isPasswordValid(oldPassword.value)) isCurrentInvalid.value = true
            else if (!mainViewModel.isPasswordValid(newPassword.value)) {
                isInvalidPassword.value = true
            } else if (newPassword.value != confirmPassword.value) {
                mismatch.value = true
            } else {
                isLoading.value = true
                // The response object receives the new password, navigation and loading state, so
                // it can act once the current password has been checked.
                mainViewModel.passwordCheck(
                    userId, oldPassword.value,
                    VerifyCurrentPasswordResponse(
                        successResponse, mainViewModel, userId, newPassword, context,
                        navController, isLoading
                    )
                )
            }
        } else noNetwork.value = true
    }
}

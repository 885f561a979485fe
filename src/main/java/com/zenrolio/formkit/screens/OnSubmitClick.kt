/*
 * Submit handler for the password reset form. It checks connectivity first, then checks the new
 * and confirmation fields in a fixed order, and either raises one error flag or starts the reset
 * request. All flags are shared MutableStates that the field handlers clear again.
 */
package com.zenrolio.formkit.screens

import android.content.Context

import androidx.compose.runtime.MutableState

import com.zenrolio.formkit.checkInternetConnection
import com.zenrolio.formkit.viewmodel.MainViewModel

internal class OnSubmitClick(

    private val context: Context,

    private val newPassword: MutableState<String>,

    private val confirmPassword: MutableState<String>,

    private val mainViewModel: MainViewModel,

    private val userId: String,

    private val isNewEmpty: MutableState<Boolean>,

    private val isConfirmEmpty: MutableState<Boolean>,

    private val isInvalidPassword: MutableState<Boolean>,

    private val mismatch: MutableState<Boolean>,

    private val isLoading: MutableState<Boolean>,

    private val noNetwork: MutableState<Boolean>

) : () -> Unit {

    override fun invoke() {

        if (checkInternetConnection(context)) {

            // An empty new password only flags that field; the chain below still runs.
            if (newPassword.value.isNullOrEmpty()) {

                isNewEmpty.value = true

            }

            // The checks stop at the first failure, in this order: empty confirmation, then
            // isPasswordValid, then equality.
            if (confirmPassword.value.isNullOrEmpty()) {

                isConfirmEmpty.value = true

            } else if (!mainViewModel.isPasswordValid(newPassword.value)) {

                isInvalidPassword.value = true

            } else if (newPassword.value != confirmPassword.value) {

                mismatch.value = true

            } else {

                mainViewModel.resetPassword(userId, newPassword.value)

                // Loading is raised only on this path, once the reset request has been started.
                isLoading.value = true

            }

        } else {

            // When offline, no field is checked; only the network flag is raised.
            noNetwork.value = true

        }

    }

}

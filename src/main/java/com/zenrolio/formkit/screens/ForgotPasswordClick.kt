/*
 * Submit action of the forgot-password form. It checks connectivity first, then validates the
 * email. Only when both pass does it set isLoading and call the view model's forgotPassword with
 * the email and navController.
 */
package com.zenrolio.formkit.screens

import android.content.Context

import androidx.compose.runtime.MutableState
import androidx.navigation.NavController

import com.zenrolio.formkit.checkInternetConnection
import com.zenrolio.formkit.viewmodel.MainViewModel

internal class ForgotPasswordClick(
    private val context: Context,
    private val mainViewModel: MainViewModel,
    private val navController: NavController,
    private val email: MutableState<String>,
    private val isEmailEmpty: MutableState<Boolean>,
    private val isInvalidEmail: MutableState<Boolean>,
    private val isLoading: MutableState<Boolean>,
    private val noNetwork: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        if (checkInternetConnection(context)) {
            // An empty email sets isEmailEmpty and returns before the format check, so a click
            // raises at most one of the two validation flags.
            if (email.value.isNullOrEmpty()) {
                isEmailEmpty.value = true
                return
            }
            if (!mainViewModel.isEmailValid(email.value)) {
                isInvalidEmail.value = true
                return
            }
            isLoading.value = true
            mainViewModel.forgotPassword(email.value, navController)
        } else {
            // An offline click skips validation entirely and only raises noNetwork.
            noNetwork.value = true
        }
    }
}

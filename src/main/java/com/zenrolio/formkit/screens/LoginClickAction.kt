/*
 * Handles a login request by checking the email and password state and then starting a view model
 * login when a connection is available. It reports only through shared Compose flags: empty
 * fields, invalid email, loading, server error and no network.
 */
package com.zenrolio.formkit.screens

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import com.zenrolio.formkit.checkInternetConnection
import com.zenrolio.formkit.data.PreferencesManager
import com.zenrolio.formkit.viewmodel.MainViewModel

class LoginClickAction(
    private val mainViewModel: MainViewModel,
    private val context: Context,
    private val preferencesManager: PreferencesManager,
    private val emailState: MutableState<String>,
    private val isEmailEmptyState: MutableState<Boolean>,
    private val passwordState: MutableState<String>,
    private val isPasswordEmptyState: MutableState<Boolean>,
    private val isEmailInvalidState: MutableState<Boolean>,
    private val isLoadingState: MutableState<Boolean>,
    private val serverErrorState: MutableState<Boolean>,
    private val noNetworkState: MutableState<Boolean>
    ): () -> Unit {
    var email by emailState
    var isEmailEmpty by isEmailEmptyState
    var password by passwordState
    var isPasswordEmpty by isPasswordEmptyState
    var isEmailInvalid by isEmailInvalidState
    var isLoading by isLoadingState
    var serverError by serverErrorState
    var noNetwork by noNetworkState

    override fun invoke() {
        // Email emptiness is flagged on its own, and the password chain below runs whether or not
        // this flag was set.
        if (email.isNullOrEmpty())
            isEmailEmpty = true
        if (password.isNullOrEmpty())
            isPasswordEmpty = true
        else if (!mainViewModel.isEmailValid(email)) {
            isEmailInvalid = true
        }
        else if (checkInternetConnection(context)){
            isLoading = true

            // The stored fcm preference, empty by default, is sent with the credentials. Only a
            // true serverError result clears loading and raises the error flag.
            mainViewModel.loginUser(
                email, password, preferencesManager.getData("fcm", ""),
                serverError = { isError->
                    if (isError) {
                        serverError = true
                        isLoading = false
                    }
                })
        }
        else{
            noNetwork = true
        }
    }
}

package com.zenrolio.formkit.screens

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import com.zenrolio.formkit.checkInternetConnection
import com.zenrolio.formkit.data.PreferencesManager
import com.zenrolio.formkit.viewmodel.MainViewModel

/**
 * Validates the login form. A request starts only when the password is present, the email passes
 * validation and a connection is available.
 */
class LoginClickAction(
    private val mainViewModel: MainViewModel,
    private val context: Context,
    private val preferencesManager: PreferencesManager,
    private val email: MutableState<String>,
    private val isEmailEmpty: MutableState<Boolean>,
    private val password: MutableState<String>,
    private val isPasswordEmpty: MutableState<Boolean>,
    private val isEmailInvalid: MutableState<Boolean>,
    private val isLoading: MutableState<Boolean>,
    private val serverError: MutableState<Boolean>,
    private val noNetwork: MutableState<Boolean>
    ): () -> Unit {
    var email2 by email
    var isEmailEmpty2 by isEmailEmpty
    var password2 by password
    var isPasswordEmpty2 by isPasswordEmpty
    var isEmailInvalid2 by isEmailInvalid
    var isLoading2 by isLoading
    var serverError2 by serverError
    var noNetwork2 by noNetwork

    override fun invoke() {
        // This check stands alone; the else-if chain below begins at the password check, so an
        // empty email does not skip it.
        if (email2.isNullOrEmpty())
            isEmailEmpty2 = true
        if (password2.isNullOrEmpty())
            isPasswordEmpty2 = true
        else if (!mainViewModel.isEmailValid(email2)) {
            isEmailInvalid2 = true
        }
        else if (checkInternetConnection(context)){
            isLoading2 = true

            // Only failures are handled here; on success the loading flag stays set.
            mainViewModel.loginUser(
                email2, password2, preferencesManager.getData("fcm", ""),
                serverError = { isError->
                    if (isError) {
                        serverError2 = true
                        isLoading2 = false
                    }
                })
        }
        else{
            // No request is sent, and loading is never turned on.
            noNetwork2 = true
        }
    }
}

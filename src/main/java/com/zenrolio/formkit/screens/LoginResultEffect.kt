package com.zenrolio.formkit.screens

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.navigation.NavController
import com.zenrolio.formkit.data.PreferencesManager
import com.zenrolio.formkit.model.ErrorClass
import com.zenrolio.formkit.model.FormDataResponse
import com.zenrolio.formkit.model.UserResponse
import com.zenrolio.formkit.navigation.BottomBarScreen
import com.zenrolio.formkit.navigation.Screen
import com.zenrolio.formkit.viewmodel.MainViewModel

/**
 * Copies the latest login and form results into screen state and, on a successful login, persists
 * the session and routes by whether the user has forms.
 */
class LoginResultEffect(
    private val loginUserState: State<UserResponse?>,
    private val loginResponse: MutableState<UserResponse?>,
    private val formResponseState: State<FormDataResponse?>,
    private val formResponse: MutableState<FormDataResponse?>,
    private val preferencesManager: PreferencesManager,
    private val userName: MutableState<String>,
    private val userId: MutableState<String>,
    private val token: MutableState<String>,
    private val isSubscribed: MutableState<String>,
    private val imageUrl: MutableState<String>,
    private val mainViewModel: MainViewModel,
    private val context: Context,
    private val email: MutableState<String>,
    private val navController: NavController,
    private val isLoading: MutableState<Boolean>,
    private val errorBody: MutableState<ErrorClass?>
) : () -> Unit {
    /**
     * These delegates make the properties below read and write the wrapped Compose states
     * directly.
     */
    var loginResponse2 by loginResponse
    var userName2 by userName
    var userId2 by userId
    var token2 by token
    var email2 by email
    val loginUserState2 by loginUserState
    val formResponseState2 by formResponseState
    var formResponse2 by formResponse
    var isLoading2 by isLoading
    var errorBody2 by errorBody
    override fun invoke() {
        // Handle login response
        loginResponse2 = loginUserState2

        // Handle form data response
        formResponse2 = formResponseState2

        // Process the login response
        loginResponse2?.let { response ->
            if (response.success) {

                preferencesManager.saveData("userName", response.data.user.name)
                userName2 = response.data.user.name

                preferencesManager.saveData("userId", response.data.user.id)
                userId2 = response.data.user.id

                response.data.tokens?.access?.let {
                    preferencesManager.saveData("token", it.token)
                }
                response.data.user.subscriptionId?.let {
                    preferencesManager.saveData("subscriptionId", it)
                }
                // With no access token this stores the text "null", because toString() on a null
                // value yields it.
                token2 = response.data.tokens?.access?.token.toString()

                preferencesManager.saveData("email", response.data.user.email)

                isSubscribed.value = response.data.user.isSubscribed.toString()

                preferencesManager.saveData("isSubscribed", isSubscribed.value)

                email2 = response.data.user.email

                response.data.user.image?.let { preferencesManager.saveData("imageUrl", it) }

                // A missing image likewise becomes "null" in UI state, while the preference is
                // written only when an image exists.
                imageUrl.value = response.data.user.image.toString()

                response.data.tokens?.refresh?.let {
                    preferencesManager.saveData("refreshToken", it.token)
                }

                imageUrl.value = response.data.user.image.toString()

                preferencesManager.saveData("isLoggedIn", "true")

                // token.value is the state just written through token2 above, so forms are
                // requested with the new access token.
                mainViewModel.getForms(token.value) { formData ->
                    if (formData != null) {
                        //To check if the user has a form
                        if (formData.data.response.result.isEmpty()) {
                            preferencesManager.saveData("isFormsEmpty", "true")
                            // Popping first keeps the login screen off the back stack beneath the
                            // destination.
                            navController.popBackStack()
                            navController.navigate(BottomBarScreen.Home.route)
                        } else {
                            preferencesManager.saveData("isFormsEmpty", "false")
                            navController.popBackStack()
                            navController.navigate(Screen.Workspace.route)
                        }
                    }
                }

                // Cleared here rather than inside the getForms callback.
                isLoading2 = false
            } else {
                // error handling in toast message
                Toast.makeText(context, errorBody2?.message.toString(), Toast.LENGTH_LONG)
                    .show()
                // The toast above shows "null" when no error body is set.
                isLoading2 = false
            }
        }
    }
}

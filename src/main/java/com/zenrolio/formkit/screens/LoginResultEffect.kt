/*
 * Handles a login result by copying the observed login and form responses into the screen's
 * mutable state and then acting on the login response, if there is one. On success it writes user,
 * token, subscription and image details to preferences, mirrors several of them into screen state,
 * and requests forms with the new access token. The forms callback records whether the list is
 * empty and navigates to Home or Workspace. On failure it shows the error body's message in a
 * toast. Both branches clear loading, and a null login response changes nothing beyond the copies.
 */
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

class LoginResultEffect(
    private val loginUserStateHolder: State<UserResponse?>,
    private val loginResponseState: MutableState<UserResponse?>,
    private val formResponseStateHolder: State<FormDataResponse?>,
    private val formResponseMutable: MutableState<FormDataResponse?>,
    private val preferencesManager: PreferencesManager,
    private val userNameState: MutableState<String>,
    private val userIdState: MutableState<String>,
    private val tokenState: MutableState<String>,
    private val isSubscribed: MutableState<String>,
    private val imageUrl: MutableState<String>,
    private val mainViewModel: MainViewModel,
    private val context: Context,
    private val emailState: MutableState<String>,
    private val navController: NavController,
    private val isLoadingState: MutableState<Boolean>,
    private val errorBodyState: MutableState<ErrorClass?>
) : () -> Unit {
    var loginResponse by loginResponseState
    var userName by userNameState
    var userId by userIdState
    var token by tokenState
    var email by emailState
    /**
     * Read-only delegates over the observed responses, and each invoke copies their current values
     * into the mutable states.
     */
    val loginUserState by loginUserStateHolder
    val formResponseState by formResponseStateHolder
    var formResponse by formResponseMutable
    var isLoading by isLoadingState
    var errorBody by errorBodyState
    override fun invoke() {
        // Handle login response
        loginResponse = loginUserState

        // Handle form data response
        formResponse = formResponseState

        // Process the login response
        loginResponse?.let { response ->
            if (response.success) {

                preferencesManager.saveData("userName", response.data.user.name)
                userName = response.data.user.name

                preferencesManager.saveData("userId", response.data.user.id)
                userId = response.data.user.id

                // Access and refresh tokens are saved only when present, so a missing one leaves
                // any earlier stored value untouched.
                response.data.tokens?.access?.let {
                    preferencesManager.saveData("token", it.token)
                }
                response.data.user.subscriptionId?.let {
                    preferencesManager.saveData("subscriptionId", it)
                }
                // With no access token the safe-call chain yields null, and toString() turns it
                // into the text "null", which the forms request then receives.
                token = response.data.tokens?.access?.token.toString()

                preferencesManager.saveData("email", response.data.user.email)

                // The subscription flag is kept as its toString() text, first in state and then
                // saved to preferences from that same state value.
                isSubscribed.value = response.data.user.isSubscribed.toString()

                preferencesManager.saveData("isSubscribed", isSubscribed.value)

                email = response.data.user.email

                // The image preference is written only for a non-null image, but the imageUrl
                // state below takes its toString(), which is "null" when the image is absent.
                response.data.user.image?.let { preferencesManager.saveData("imageUrl", it) }

                imageUrl.value = response.data.user.image.toString()

                response.data.tokens?.refresh?.let {
                    preferencesManager.saveData("refreshToken", it.token)
                }

                imageUrl.value = response.data.user.image.toString()

                preferencesManager.saveData("isLoggedIn", "true")

                // tokenState.value is the state just written through token above, so forms are
                // requested with the new access token.
                mainViewModel.getForms(tokenState.value) { formData ->
                    if (formData != null) {
                        //To check if the user has a form
                        if (formData.data.response.result.isEmpty()) {
                            // A null formData skips both branches, so there is no navigation. The
                            // top back-stack entry is popped before navigating, so the destination
                            // replaces it.
                            preferencesManager.saveData("isFormsEmpty", "true")
                            navController.popBackStack()
                            navController.navigate(BottomBarScreen.Home.route)
                        } else {
                            preferencesManager.saveData("isFormsEmpty", "false")
                            navController.popBackStack()
                            navController.navigate(Screen.Workspace.route)
                        }
                    }
                }

                // Cleared as soon as getForms is called, without waiting for its callback.
                isLoading = false
            } else {
                // error handling in toast message
                Toast.makeText(context, errorBody?.message.toString(), Toast.LENGTH_LONG)
                    .show()
                // If errorBody or its message is null, the toast above shows the text "null".
                isLoading = false
            }
        }
    }
}

package com.zenrolio.formkit.screens

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.navigation.NavController
import com.zenrolio.formkit.data.PreferencesManager
import com.zenrolio.formkit.model.GoogleLoginClass
import com.zenrolio.formkit.navigation.BottomBarScreen
import com.zenrolio.formkit.navigation.Screen
import com.zenrolio.formkit.viewmodel.MainViewModel

/**
 * DisposableEffect body for the Google sign-in result. It persists the session on success and, on
 * dispose, clears the Google user it handled and the loading flag.
 */
class GoogleLoginEffect(
    private val googleLoginUserState: State<GoogleLoginClass?>,
    private val googleLoginResponseState: MutableState<GoogleLoginClass?>,
    private val preferencesManager: PreferencesManager,
    private val mainViewModel: MainViewModel,
    private val context: Context,
    private val navController: NavController,
    private val isLoadingState: MutableState<Boolean>

) : (DisposableEffectScope) -> DisposableEffectResult {
    var googleLoginResponse by googleLoginResponseState

    var isLoading by isLoadingState
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {

        // Immediately update state with user response
        googleLoginResponse = googleLoginUserState.value


        // If success, navigate and save token
        googleLoginResponse?.let {
            // On success the loading flag is left on; the dispose handler clears it.
            if (it.success) {

                preferencesManager.saveData("isLoggedIn", "true")

                // Tokens are read here without null checks, unlike the email login path.
                val token = it.data.tokens.access.token
                val id = it.data.user.id

                it.data.user.subscriptionId?.let { subscriptionId ->
                    preferencesManager.saveData("subscriptionId", subscriptionId)
                }

                preferencesManager.saveData("token", token)
                preferencesManager.saveData("isSubscribed", it.data.user.isSubscribed.toString())

                preferencesManager.saveData(
                    "imageUrl",
                    it.data.user.image
                )
                preferencesManager.saveData("userId", id)

                // Forms are requested with the token read from this response, not from a
                // preference.
                mainViewModel.getForms(token) { formData ->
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
            }
            else{
                Toast.makeText(context, "LoginFailed", Toast.LENGTH_SHORT).show()
                isLoading = false
            }

        }
        // Runs when the effect leaves composition or its keys change. Only a Google user that
        // this effect handled is cleared, so a new one arriving as the key changes is kept.
        return scope.onDispose {
            if (googleLoginResponse != null) mainViewModel.clearGoogleUser()
            isLoading = false
        }
    }
}

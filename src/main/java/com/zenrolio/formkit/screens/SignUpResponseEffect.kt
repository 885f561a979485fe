/*
 * Serves as a DisposableEffect body that reacts to a sign-up reply: it copies the latest
 * UserResponse into the screen's state, then either moves to the OTP screen or shows the error
 * body's message as a toast. isLoading is cleared in both branches, ending the loading state that
 * SubmitAction set.
 */
package com.zenrolio.formkit.screens

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavController

import com.zenrolio.formkit.data.PreferencesManager
import com.zenrolio.formkit.model.ErrorClass
import com.zenrolio.formkit.model.UserResponse
import com.zenrolio.formkit.navigation.Screen

class SignUpResponseEffect(
    private val newUserState: State<UserResponse?>,
    private val userResponse: MutableState<UserResponse?>,
    private val preferencesManager: PreferencesManager,
    private val context: Context,
    private val navController: NavController,
    private val isLoading: MutableState<Boolean>,
    private val errorBody: MutableState<ErrorClass?>
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        // The copy runs first so userResponse mirrors newUserState even when it is null; a null
        // value skips both branches.
        userResponse.value = newUserState.value
        userResponse.value?.let { user ->
            when (user.success) {
                true -> {
                    val id = user.data.user.id
                    preferencesManager.saveData("imageUrl", "")
                    navController.apply {
                        popBackStack()
                        // Builds the OTP route from the user id plus a true flag, so id 42 gives
                        // the route followed by /42/true; popping first drops sign-up from the
                        // back stack.
                        navigate(Screen.OTPScreen.route + "/" + id + "/" + true)
                    }
                    isLoading.value = false
                }

                false -> {
                    isLoading.value = false
                    Toast.makeText(
                        context,
                        errorBody.value?.message.toString(),
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
        return OnDisposeEffect()
    }
}

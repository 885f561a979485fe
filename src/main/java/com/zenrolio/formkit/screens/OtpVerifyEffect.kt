/*
 * Disposable effect that reacts to a verify result by first copying the observed result into local
 * state. When a result is present, it either navigates to the password reset screen or ends
 * loading and may show an invalid-OTP toast.
 */
package com.zenrolio.formkit.screens

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavController
import com.zenrolio.formkit.model.ErrorClass
import com.zenrolio.formkit.model.VerifySuccess
import com.zenrolio.formkit.navigation.Screen

internal class OtpVerifyEffect(
    private val successState: State<VerifySuccess?>,
    private val successResponse: MutableState<VerifySuccess?>,
    private val combinedOtp: String,
    private val navController: NavController,
    private val userId: String,
    private val context: Context,
    private val isLoading: MutableState<Boolean>,
    private val errorBody: MutableState<ErrorClass?>,
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        successResponse.value = successState.value
        val success = successResponse.value
        if (success != null) {
            // Navigation needs both a success flag and a non-empty code, so a success with an
            // empty code falls into the failure branch.
            if (success.success && combinedOtp.isNotEmpty()) {

                // Popping first removes the current screen before the reset screen is pushed. The
                // route appends userId and a literal false, so userId "42" gives route +
                // "/42/false".
                navController.popBackStack()
                navController.navigate(Screen.ResetPasswordScreen.route + "/$userId/false")
                isLoading.value = false
            } else {
                isLoading.value = false
                // A null error body or null message becomes the text "null" through toString, so
                // the toast shows only when a message exists.
                if (errorBody.value?.message.toString() != "null") Toast.makeText(
                    context,
                    "Invalid OTP",
                    Toast.LENGTH_LONG
                ).show()
            }
        }

        // Nothing needs undoing, so dispose is empty.
        return object : DisposableEffectResult {
            override fun dispose() {}
        }
    }
}

/*
 * Runs as the body of a Compose DisposableEffect once OTP verification answers. It copies the
 * latest result into successResponse and then branches on it. A successful result with a non-empty
 * OTP sends the user to the login route. Any other non-null result clears the loading flag and may
 * show an error toast. A null result changes nothing, and disposal does no cleanup.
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

internal class OtpDisposeEffect(private val successState: State<VerifySuccess?>, private val successResponse: MutableState<VerifySuccess?>, private val combinedOtp: String, private val navController: NavController, private val context: Context, private val isLoading: MutableState<Boolean>, private val errorBody: MutableState<ErrorClass?>) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        successResponse.value = successState.value
        val verifySuccess = successResponse.value
        if (verifySuccess != null) {
            if (verifySuccess.success && combinedOtp.isNotEmpty()) {
                // Pops the current entry before navigating, so the OTP screen is not left on the
                // back stack under the login screen.
                navController.popBackStack()
                navController.navigate(Screen.Login.route)
            } else {
                isLoading.value = false
                // A null errorBody or null message turns into the text "null", so the toast
                // appears only when a real error message is present.
                if (errorBody.value?.message.toString() != "null") {
                    Toast.makeText(context, "Invalid OTP", Toast.LENGTH_LONG).show()
                }
            }
        }
        return scope.onDispose { }
    }
}

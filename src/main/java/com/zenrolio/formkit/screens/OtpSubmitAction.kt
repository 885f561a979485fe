/*
 * Submit handler for the OTP form. It checks connectivity, rejects an empty code with a short
 * toast, and otherwise sets the loading flag. It then asks the view model to verify the code
 * through the sign-up or forgot-password path chosen by isUserSignUp.
 */
package com.zenrolio.formkit.screens

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import com.zenrolio.formkit.checkInternetConnection
import com.zenrolio.formkit.viewmodel.MainViewModel

internal class OtpSubmitAction(
    private val context: Context,
    private val combinedOtp: String,
    private val isUserSignUp: Boolean,
    private val mainViewModel: MainViewModel,
    private val userId: String,
    private val navController: NavController,
    private val isLoading: MutableState<Boolean>,
    private val noNetwork: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        if (context.checkInternetConnection()) {
            // Only the empty string is refused, so a partly filled code such as "12" is still
            // sent.
            if (combinedOtp == "") {
                Toast.makeText(context, "Enter OTP", Toast.LENGTH_SHORT).show()
            } else if (isUserSignUp) {
                // OtpDisposeEffect clears this flag when a refused verify result arrives.
                isLoading.value = true
                mainViewModel.verifyNewUser(userId, combinedOtp)
            } else {
                // The forgot-password call also receives the NavController, unlike the sign-up
                // call.
                isLoading.value = true
                mainViewModel.otpForgotPassword(userId, combinedOtp, navController)
            }
        } else {
            // Offline, nothing is sent and the no-network flag is raised instead, which
            // DismissNoNetworkAction clears.
            noNetwork.value = true
        }
    }
}

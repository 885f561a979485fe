/*
 * Resend handler for the OTP screen. When online and asked to resend, it requests a new code for
 * userId through the sign-up or reset path picked by isUserSignUp. Offline, it only raises the
 * no-network flag.
 */
package com.zenrolio.formkit.screens

import android.content.Context
import androidx.compose.runtime.MutableState
import com.zenrolio.formkit.checkInternetConnection
import com.zenrolio.formkit.viewmodel.MainViewModel

internal class ResendOtpAction(
    private val context: Context,
    private val isUserSignUp: Boolean,
    private val mainViewModel: MainViewModel,
    private val userId: String,
    private val noNetwork: MutableState<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(shouldResend: Boolean) {
        if (context.checkInternetConnection()) {
            // A false argument sends nothing, but the connectivity check runs first, so it can
            // still raise the no-network flag.
            if (shouldResend) {
                if (isUserSignUp) {
                    mainViewModel.resendOTP(userId)
                } else {
                    mainViewModel.resendResetOTP(userId)
                }
            }
        } else {
            noNetwork.value = true
        }
    }
}

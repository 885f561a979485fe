/*
 * Confirms a log-out by clearing the dialog flag and marking the user logged out. Only if
 * loggingOut returns true does it navigate to the login screen and wipe the stored session keys.
 * performGoogleSignOut runs whether or not that call succeeds.
 */
package com.zenrolio.formkit.screens

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import com.zenrolio.formkit.data.PreferencesManager
import com.zenrolio.formkit.navigation.Screen
import com.zenrolio.formkit.viewmodel.MainViewModel

internal class LogOutAction(
    private val mainViewModel: MainViewModel,
    private val navController: NavController,
    private val preferencesManager: PreferencesManager,
    private val context: Context,
    private val isLoggingOut: MutableState<Boolean>,
    private val loggedOut: MutableState<Boolean>,
    private val refresh: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        // Both flags change before the request, so they are updated even when loggingOut returns
        // false.
        isLoggingOut.value = false
        loggedOut.value = true
        if (mainViewModel.loggingOut(refresh.value)) {
            try {
                navController.popBackStack()
                navController.navigate(Screen.Login.route)

                // Clear the stored session
                preferencesManager.saveData("isLoggedIn", "false")
                preferencesManager.saveData("isFormsEmpty", "")
                preferencesManager.saveData("userName", "")
                preferencesManager.saveData("userId", "")
                preferencesManager.saveData("token", "")
                preferencesManager.saveData("imageUrl", "")
            } catch (e: Exception) {
                // An exception here is only printed, and any session writes after the failing call
                // are skipped.
                e.printStackTrace()
            }
        }
        performGoogleSignOut(context, navController)
    }
}

/*
 * Shows the log-out dialog with a LogOutAction as confirm, a remembered DismissLogOutDialog as
 * dismiss, and the current loggedOut value.
 */
package com.zenrolio.formkit.screens

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.navigation.NavController
import com.zenrolio.formkit.components.LogOutDialog
import com.zenrolio.formkit.data.PreferencesManager
import com.zenrolio.formkit.viewmodel.MainViewModel

@Composable
internal fun LogOutDialogContent(
    mainViewModel: MainViewModel,
    navController: NavController,
    preferencesManager: PreferencesManager,
    context: Context,
    isLoggingOut: MutableState<Boolean>,
    loggedOut: MutableState<Boolean>,
    refresh: MutableState<String>
) {
    // LogOutAction is rebuilt each recomposition with the current parameters, while the remembered
    // dismiss keeps its first isLoggingOut. Reading loggedOut.value here recomposes the dialog
    // when it changes.
    LogOutDialog(
        onConfirm = LogOutAction(
            mainViewModel = mainViewModel,
            navController = navController,
            preferencesManager = preferencesManager,
            context = context,
            isLoggingOut = isLoggingOut,
            loggedOut = loggedOut,
            refresh = refresh
        ),
        onDismiss = remember { DismissLogOutDialog(isLoggingOut) },
        loggedOut = loggedOut.value
    )
}

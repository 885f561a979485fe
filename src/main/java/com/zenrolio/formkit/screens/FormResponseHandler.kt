package com.zenrolio.formkit.screens

import androidx.navigation.NavController

import com.zenrolio.formkit.data.PreferencesManager
import com.zenrolio.formkit.model.FormDataResponse
import com.zenrolio.formkit.navigation.BottomBarScreen
import com.zenrolio.formkit.navigation.Screen
import com.zenrolio.formkit.viewmodel.MainViewModel

internal class FormResponseHandler(
    val preferencesManager: PreferencesManager,
    val navController: NavController,
    val mainViewModel: MainViewModel
) : (FormDataResponse?) -> Unit {
    override fun invoke(response: FormDataResponse?) {
        // A null response is ignored: no preference write, no navigation.
        response?.let {
            if (it.data.response.result.isEmpty()) {
                // Stored as the string "true" or "false", not a boolean.
                preferencesManager.saveData("isFormsEmpty", "true")
                // Pops the current screen first so Back does not return to it.
                navController.popBackStack()
                navController.navigate(BottomBarScreen.Home.route)
            } else {
                mainViewModel.clearFormDetails()
                preferencesManager.saveData("isFormsEmpty", "false")
                navController.popBackStack()
                navController.navigate(Screen.Workspace.route)
            }
        }
    }
}

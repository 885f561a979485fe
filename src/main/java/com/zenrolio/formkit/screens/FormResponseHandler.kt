package com.zenrolio.formkit.screens

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController

import com.zenrolio.formkit.data.PreferencesManager
import com.zenrolio.formkit.model.FormDataResponse
import com.zenrolio.formkit.model.FormResult
import com.zenrolio.formkit.navigation.BottomBarScreen
import com.zenrolio.formkit.navigation.Screen
import com.zenrolio.formkit.viewmodel.MainViewModel

/**
 * After login or the splash screen's form check: saves isFormsEmpty and routes to Home or Workspace.
 */
internal class FormsRouteHandler(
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

/**
 * Refreshes the Workspace list, its count and the free plan's five-form limit from a form list.
 */
internal class WorkspaceFormsHandler(
    private val formResponse: MutableState<FormDataResponse?>,
    private val formList: MutableState<List<FormResult>>,
    private val count: MutableIntState,
    private val isSubscribed: MutableState<String>,
    private val limitReached: MutableState<Boolean>,
    private val callList: MutableState<Boolean>
) : (FormDataResponse?) -> Unit {
    override fun invoke(response: FormDataResponse?) {
        // The response is stored even when null, so observers see a failed load as null.
        formResponse.value = response
        // A null response leaves formList, count and limitReached unchanged.
        response?.let {
            formList.value = it.data.response.result
            count.intValue = formList.value.size
            // Users without a subscription can keep at most five forms
            limitReached.value = isSubscribed.value == "false" && count.intValue >= 5
        }
        // Set for both null and non-null responses, marking the list call finished.
        callList.value = true
    }
}

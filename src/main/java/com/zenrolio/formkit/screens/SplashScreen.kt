/*
 * Picks the first screen after launch from flags saved in preferences and, for a logged-in user,
 * from a fresh forms fetch. If "isLaunched" is not "completed" it goes to Launch, and if
 * "isLoggedIn" is not "true" it goes to Login. Otherwise it asks the view model for forms with the
 * saved token, polls until the callback sets a completion flag, then opens Home when the forms
 * list is empty or Workspace when it is not. Two effects also watch the view model's forms
 * LiveData and save whether the list is empty under "isFormsEmpty", which later starts read back
 * as a fallback.
 */
package com.zenrolio.formkit.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import com.zenrolio.formkit.components.SetStatusBarColor
import com.zenrolio.formkit.data.PreferencesManager
import com.zenrolio.formkit.model.FormDataResponse
import com.zenrolio.formkit.model.FormResult
import com.zenrolio.formkit.navigation.BottomBarScreen
import com.zenrolio.formkit.navigation.Screen
import com.zenrolio.formkit.viewmodel.MainViewModel
import kotlinx.coroutines.delay

@Composable
fun SplashScreen(
    navController: NavController,
    mainViewModel: MainViewModel
) {
    SetStatusBarColor(Color.White)

    val context = LocalContext.current
    // remember keeps one PreferencesManager across recompositions, and the flags below are read
    // only once, at first composition.
    val preferencesManager = remember {
        PreferencesManager(context)
    }
    val userStatus = remember {
        mutableStateOf(preferencesManager.getData("isLaunched", ""))
    }
    val isUserLoggedIn = remember {
        mutableStateOf(preferencesManager.getData("isLoggedIn", ""))
    }
    val UserToken = remember {
        mutableStateOf(preferencesManager.getData("token", ""))
    }
    val rememberFormResponse = remember {
        mutableStateOf<FormDataResponse?>(null)
    }
    // Each emission of getFormLiveData recomposes this screen, and the new value keys the two
    // effects further down.
    val getFormResponseState = mainViewModel.getFormLiveData.observeAsState()
    // Holds the value read at first composition until the forms fetched below replace it.
    val IsFormsEmpty = remember {
        mutableStateOf(preferencesManager.getData("isFormsEmpty", ""))
    }
    val FormsList = remember {
        // A single placeholder entry stands in until a non-null response replaces the list.
        mutableStateOf(listOf(FormResult(0, "", "")))
    }
    val apiCallCompleted = remember {
        mutableStateOf(false) // Flag to track if API call is completed
    }

    // A constant key makes this block run once each time the screen enters composition, not on
    // every recomposition.
    LaunchedEffect(key1 = true) {
        delay(300L)



        // Navigate based on conditions
        if (userStatus.value == "completed") {
            if (isUserLoggedIn.value == "true") {
                // Start API call to get forms
                mainViewModel.getForms(UserToken.value) {
                    rememberFormResponse.value = it
                    // Route on the forms just fetched; after an error the stored flag stays.
                    it?.let { IsFormsEmpty.value = if (it.data.response.result.isEmpty()) "true" else "false" }
                    apiCallCompleted.value = true
                }

                // Wait for API call to complete
                while (true) {
                    if (apiCallCompleted.value) {
                        // API call is completed, navigate based on forms availability
                        if (IsFormsEmpty.value == "true") {
                            // Each branch pops the current entry before navigating, so Back does
                            // not return to the splash.
                            navController.popBackStack()
                            navController.navigate(BottomBarScreen.Home.route)
                        } else {
                            navController.popBackStack()
                            navController.navigate(Screen.Workspace.route)
                        }
                        break
                    }
                    // Add a small delay to avoid busy-waiting
                    delay(100L)
                }
            } else {
                // Navigate to login screen
                navController.popBackStack()
                navController.navigate(Screen.Login.route)
            }
        } else {
            // Navigate to launch screen
            navController.popBackStack()
            navController.navigate(Screen.Launch.route)
        }
    }

    // Observe API call result
    LaunchedEffect(getFormResponseState.value) {
        // A null value skips the block, so the stored "isFormsEmpty" keeps its previous value.
        rememberFormResponse.value = getFormResponseState.value
        val response = rememberFormResponse.value
        if (response != null) {
            FormsList.value = response.data.response.result
            if (FormsList.value.isEmpty()) {
                preferencesManager.saveData("isFormsEmpty", "true")
            } else {
                preferencesManager.saveData("isFormsEmpty", "false")
            }
        }
    }

    // Same update, also run when the observed response changes
    DisposableEffect(getFormResponseState.value) {
        // This repeats the LaunchedEffect above but runs right after composition, and onDispose
        // has nothing to release.
        rememberFormResponse.value = getFormResponseState.value
        val response = rememberFormResponse.value
        if (response != null) {
            FormsList.value = response.data.response.result
            if (FormsList.value.isEmpty()) {
                preferencesManager.saveData("isFormsEmpty", "true")
            } else {
                preferencesManager.saveData("isFormsEmpty", "false")
            }
        }
        onDispose { }
    }



    // The screen shows only a full-size white surface while the routing above runs.
    Surface(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
    ) {

    }
}

@Preview
@Composable
fun SplashScreenPreview() {
    // The preview passes a fresh NavController and builds its MainViewModel directly.
    SplashScreen(
        navController = rememberNavController(),
        mainViewModel = MainViewModel()
    )
}

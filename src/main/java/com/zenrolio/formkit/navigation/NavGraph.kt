/*
 * Builds the app's Compose navigation graph by mapping each route string from Screen or
 * BottomBarScreen to a screen composable, and hands every screen the same NavHostController so
 * screens navigate by calling it. Routes with path placeholders read their values as strings from
 * the back stack entry's arguments. Boolean flags are converted with toBoolean, and a screen is
 * not drawn when its required id is missing. Many destinations get a MainViewModel built inside
 * remember, so each destination holds its own instance rather than sharing one across routes.
 */
package com.zenrolio.formkit.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import com.zenrolio.formkit.screens.ApplicationFormScreen
import com.zenrolio.formkit.screens.BlankFormScreen
import com.zenrolio.formkit.screens.FAQsScreen
import com.zenrolio.formkit.screens.FeedbackFormScreen
import com.zenrolio.formkit.screens.ForgotPasswordScreen
import com.zenrolio.formkit.screens.HelpAndSupportScreen
import com.zenrolio.formkit.screens.HomeScreen
import com.zenrolio.formkit.screens.LaunchScreen
import com.zenrolio.formkit.screens.LoginScreen
import com.zenrolio.formkit.screens.NotificationScreen
import com.zenrolio.formkit.screens.OTPScreen
import com.zenrolio.formkit.screens.PlainScreen
import com.zenrolio.formkit.screens.PlansScreen
import com.zenrolio.formkit.screens.PrivacyPolicyScreen
import com.zenrolio.formkit.screens.ProfileScreen
import com.zenrolio.formkit.screens.PublishFormScreen
import com.zenrolio.formkit.screens.RegistrationScreen
import com.zenrolio.formkit.screens.ResetPasswordScreen
import com.zenrolio.formkit.screens.ResponseScreen
import com.zenrolio.formkit.screens.SignUpScreen
import com.zenrolio.formkit.screens.SplashScreen
import com.zenrolio.formkit.screens.TermsAndConditionsScreen
import com.zenrolio.formkit.screens.WorkspaceScreen
import com.zenrolio.formkit.viewmodel.MainViewModel

/**
 * The caller picks the start route. It has to match one of the route patterns registered below,
 * placeholders included, for the host to open on it.
 */
@Composable
fun SetUpNavGraph(navController: NavHostController, startDestination: String) {
    NavHost(
        navController = navController,
        startDestination = startDestination
    ) {

        composable(route = Screen.Launch.route) {
            LaunchScreen(navController = navController)
        }

        // remember keeps this MainViewModel across recompositions of this destination only. Login
        // and SignUp each create a separate instance, and it is dropped once the entry leaves
        // composition.
        composable(route = Screen.Login.route) {
            LoginScreen(
                navController = navController,
                mainViewModel = remember { MainViewModel() }
            )
        }

        composable(route = Screen.SignUp.route) {
            SignUpScreen(
                navController = navController,
                mainViewModel = remember { MainViewModel() }
            )
        }

        // Bottom bar destinations come from BottomBarScreen but live in the same graph, so any
        // screen can navigate to them with a plain route string.
        composable(route = BottomBarScreen.Home.route) {
            HomeScreen(navController = navController)
        }

        composable(route = BottomBarScreen.Profile.route) {
            ProfileScreen(navController = navController, mainViewModel = remember { MainViewModel() })
        }

        composable(route = BottomBarScreen.Notification.route) {
            NotificationScreen(navController = navController, mainViewModel = remember { MainViewModel() })
        }

        composable(route = Screen.Workspace.route) {
            WorkspaceScreen(navController = navController, mainViewModel = remember { MainViewModel() })
        }

        composable(route = Screen.Registration.route) {
            RegistrationScreen(navController = navController, mainViewModel = remember { MainViewModel() })
        }

        composable(route = Screen.Plans.route) {
            PlansScreen(navController = navController)
        }

        // toBoolean yields true only for "true" in any letter case. Navigating to the route plus
        // "/true" sets isFromSignUp to true, while "/1", "/yes" or a missing value all give false.
        composable(route = Screen.TermsAndConditions.route + "/{isSignUp}") { backStackEntry ->
            val isSignUp = backStackEntry.arguments?.getString("isSignUp")?.toBoolean() ?: false
            TermsAndConditionsScreen(navController = navController, isFromSignUp = isSignUp)
        }

        composable(route = Screen.HelpAndSupport.route) {
            HelpAndSupportScreen(navController = navController, mainViewModel = remember { MainViewModel() })
        }

        composable(route = Screen.PrivacyPolicy.route) {
            PrivacyPolicyScreen(navController = navController)
        }

        composable(route = Screen.FAQ.route) {
            FAQsScreen(navController = navController)
        }

        composable(route = Screen.ForgotPassword.route) {
            ForgotPasswordScreen(navController = navController, mainViewModel = remember { MainViewModel() })
        }

        // Callers must append both segments in this order, for example route + "/" + id + "/" +
        // "false", or the route will not match. The reset value follows the same toBoolean rule as
        // the flags above.
        composable(route = Screen.ResetPasswordScreen.route + "/{userId}" + "/{reset}") { backStackEntry ->
            val userId = backStackEntry.arguments?.getString("userId")
            val reset = backStackEntry.arguments?.getString("reset")?.toBoolean() ?: false
            // With a null userId the destination composes nothing and shows an empty screen
            // instead of opening the reset screen without an id.
            if (userId != null) {
                ResetPasswordScreen(
                    navController = navController,
                    mainViewModel = remember { MainViewModel() },
                    userId = userId,
                    reset = reset
                )
            }
        }

        // This is the same two-segment pattern as the reset route. The first segment is the user
        // id, and the second tells OTPScreen whether the flow began at sign-up, with any value
        // other than "true" meaning false.
        composable(route = Screen.OTPScreen.route + "/{userId}" + "/{isUserSignUp}") { backStackEntry ->
            val userId = backStackEntry.arguments?.getString("userId")
            val isUserSignUp =
                backStackEntry.arguments?.getString("isUserSignUp")?.toBoolean() ?: false
            if (userId != null) {
                OTPScreen(
                    navController = navController,
                    mainViewModel = remember { MainViewModel() },
                    userId = userId,
                    isUserSignUp = isUserSignUp
                )
            }
        }


        // These form screens take no arguments. Each still gets its own remembered MainViewModel
        // when it needs one.
        composable(route = Screen.BlankFormScreen.route) {
            BlankFormScreen(navController = navController, mainViewModel = remember { MainViewModel() })
        }

        composable(route = Screen.SplashScreen.route) {
            SplashScreen(navController = navController, mainViewModel = remember { MainViewModel() })
        }

        composable(route = Screen.ApplicationFormScreen.route) {
            ApplicationFormScreen(navController = navController)
        }


        composable(route = Screen.FeedbackFormScreen.route) {
            FeedbackFormScreen(navController = navController)
        }

        // The form id is passed through as a raw string with no parsing. Only its presence is
        // checked before PublishFormScreen is composed.
        composable(route = Screen.PublishFormScreen.route + "/{formId}") { backStackEntry ->
            val formId = backStackEntry.arguments?.getString("formId")
            if (formId != null) {
                PublishFormScreen(
                    navController = navController,
                    mainViewModel = remember { MainViewModel() },
                    formId = formId
                )
            }
        }

        // The response and plain routes repeat the publish pattern with a single formId segment.
        // Each creates its own MainViewModel, so state loaded for one form screen is not visible
        // to the others.
        composable(route = Screen.ResponseScreen.route + "/{formId}") { backStackEntry ->
            val formId = backStackEntry.arguments?.getString("formId")
            if (formId != null) {
                ResponseScreen(
                    navController = navController,
                    mainViewModel = remember { MainViewModel() },
                    formId = formId
                )
            }
        }

        composable(route = Screen.PlainScreen.route + "/{formId}") { backStackEntry ->
            val formId = backStackEntry.arguments?.getString("formId")
            if (formId != null) {
                PlainScreen(
                    navController = navController,
                    mainViewModel = remember { MainViewModel() },
                    formId = formId
                )
            }
        }

    }
}

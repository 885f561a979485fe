package com.zenrolio.formkit.screens

import androidx.navigation.NavController

import com.zenrolio.formkit.navigation.Screen

/**
 * Navigation handler for the feedback form screen.
 * Provides navigation action to the feedback form.
 */
class FeedbackFormNavigation(private val navController: NavController) : () -> Unit {
    override fun invoke() {
        // Each invocation adds another feedback form entry onto the back stack.
        navController.navigate(Screen.FeedbackFormScreen.route)
    }
}

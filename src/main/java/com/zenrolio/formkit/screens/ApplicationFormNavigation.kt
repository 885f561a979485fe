package com.zenrolio.formkit.screens

import androidx.navigation.NavController

import com.zenrolio.formkit.navigation.Screen

/**
 * Handles navigation to the application form screen
 */
class ApplicationFormNavigation(private val navController: NavController) : () -> Unit {
    override fun invoke() {
        // With no navigation options, repeated calls stack duplicate application form entries.
        navController.navigate(Screen.ApplicationFormScreen.route)
    }
}

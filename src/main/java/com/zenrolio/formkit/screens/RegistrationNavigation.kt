/*
 * Wraps a NavController as a no-argument function, so callers can trigger navigation to the
 * registration route by invoking it.
 */
package com.zenrolio.formkit.screens

import androidx.navigation.NavController

import com.zenrolio.formkit.navigation.Screen

/**
 * Handles navigation to the registration screen
 */

class RegistrationNavigation(private val navController: NavController) : () -> Unit {
    override fun invoke() {
        navController.navigate(Screen.Registration.route)
    }
}

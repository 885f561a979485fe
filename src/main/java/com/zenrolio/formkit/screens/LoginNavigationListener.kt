/*
 * Pops the current screen, then opens the login route, so going back from login does not return to
 * the popped screen.
 */
package com.zenrolio.formkit.screens

import androidx.navigation.NavController

import com.zenrolio.formkit.navigation.Screen

class LoginNavigationListener(
    private val navController: NavController
) : (String) -> Unit {
    override fun invoke(selectedText: String) {
        navController.popBackStack()
        navController.navigate(Screen.Login.route)
    }
}

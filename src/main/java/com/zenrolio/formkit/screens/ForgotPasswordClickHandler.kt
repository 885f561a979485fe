/*
 * Click callback that ignores the selected text and navigates to the ForgotPassword screen's
 * route.
 */
package com.zenrolio.formkit.screens

import androidx.navigation.NavController

import com.zenrolio.formkit.navigation.Screen

internal class ForgotPasswordClickHandler(val navController: NavController) : (String) -> Unit {
    override fun invoke(selectedText: String) {
        navController.navigate(Screen.ForgotPassword.route)
    }
}

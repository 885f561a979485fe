/*
 * Click callback that ignores the selected text and navigates to the SignUp screen's route.
 */
package com.zenrolio.formkit.screens

import androidx.navigation.NavController

import com.zenrolio.formkit.navigation.Screen

internal class SignUpClickHandler(val navController: NavController) : (String) -> Unit {
    override fun invoke(selectedText: String) {
        return navController.navigate(Screen.SignUp.route)
    }
}

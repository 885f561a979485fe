/*
 * Wraps a NavController as a no-argument function that opens the blank form screen when invoked.
 */
package com.zenrolio.formkit.screens

import androidx.navigation.NavController

import com.zenrolio.formkit.navigation.Screen

class BlankFormNavigation(private val navController: NavController) : () -> Unit {
    override fun invoke() {
        navController.navigate(Screen.BlankFormScreen.route)
    }
}

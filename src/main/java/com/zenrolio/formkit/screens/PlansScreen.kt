/*
 * Shows the plans screen as a Scaffold whose only filled slot is the shared bottom bar; the
 * content slot is empty.
 */
package com.zenrolio.formkit.screens

import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController

@Composable
fun PlansScreen(navController: NavController) {
    Scaffold(
        bottomBar = { BottomBar(navController) },
        content = { })
}

@Composable
private fun DefaultPreview() {
    PlansScreen(rememberNavController())
}

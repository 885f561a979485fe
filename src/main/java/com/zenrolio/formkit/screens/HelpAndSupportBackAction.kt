/*
 * Back handler that first records the click in shared state, then pops the current destination off
 * the navigation back stack.
 */
package com.zenrolio.formkit.screens

import androidx.compose.runtime.MutableState
import androidx.navigation.NavController

class HelpAndSupportBackAction(
    private val navController: NavController,
    private val isClicked: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        isClicked.value = true
        navController.popBackStack()
    }
}

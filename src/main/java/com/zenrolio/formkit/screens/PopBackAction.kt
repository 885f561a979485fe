/*
 * Back handler that records the click in a shared flag and then pops the navigation back stack.
 */
package com.zenrolio.formkit.screens

import androidx.compose.runtime.MutableState
import androidx.navigation.NavController

internal class PopBackAction(
    private val navController: NavController,
    private val isClicked: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        isClicked.value = true
        navController.popBackStack()
    }
}

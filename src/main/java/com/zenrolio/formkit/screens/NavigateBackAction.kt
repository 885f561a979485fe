/*
 * Click handler that sets the shared click flag, then pops one screen off the navigation back
 * stack.
 */
package com.zenrolio.formkit.screens

import androidx.compose.runtime.MutableState
import androidx.navigation.NavController

internal class NavigateBackAction(

    private val navController: NavController,

    private val isClicked: MutableState<Boolean>

) : () -> Unit {

    override fun invoke() {

        isClicked.value = true

        navController.popBackStack()

    }

}

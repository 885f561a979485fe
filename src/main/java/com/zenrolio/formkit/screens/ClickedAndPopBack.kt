/*
 * Back-navigation callback that first sets the local isClicked flag to true, then pops the top
 * destination off the back stack.
 */
package com.zenrolio.formkit.screens

import androidx.compose.runtime.MutableState
import androidx.navigation.NavController

internal class ClickedAndPopBack(
    private val navController: NavController,
    private val isClicked: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        isClicked.value = true
        navController.popBackStack()
    }
}

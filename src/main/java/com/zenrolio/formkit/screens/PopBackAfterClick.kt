/*
 * Click callback that sets the shared isClicked flag to true and then pops the NavController's
 * back stack, once per call.
 */
package com.zenrolio.formkit.screens

import androidx.compose.runtime.MutableState
import androidx.navigation.NavController

internal class PopBackAfterClick(
    private val navController: NavController,
    private val isClicked: MutableState<Boolean>,
) :
    () -> Unit {
    override fun invoke() {
        isClicked.value = true
        navController.popBackStack()
    }
}

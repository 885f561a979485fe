/*
 * Returns a callback that passes the nav controller and the isFormsEmpty state to navigate when
 * invoked.
 */
package com.zenrolio.formkit.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController

@Composable
private fun NavigateFormsListAction(
    navController: NavController,
    isFormsEmpty: MutableState<String>,
): () -> Unit = {
    navigate(navController, isFormsEmpty)
}

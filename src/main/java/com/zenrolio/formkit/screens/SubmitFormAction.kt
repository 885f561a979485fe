/*
 * Returns a submit callback. With no form id it raises the error flag; otherwise it pops the
 * current screen and opens the publish screen for newId.
 */
package com.zenrolio.formkit.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import com.zenrolio.formkit.navigation.Screen

@Composable
private fun SubmitFormAction(
    navController: NavController,
    form_id: MutableState<String?>,
    isError: MutableState<Boolean>,
    newId: MutableState<String>,
): () -> Unit = {
    if (form_id.value == null) {
        isError.value = true
    } else {
        navController.popBackStack()
        navController.navigate(Screen.PublishFormScreen.route + "/" + newId.value)
    }
}

/*
 * Returns a callback that closes the alert dialog by clearing its open flag.
 */
package com.zenrolio.formkit.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
private fun DismissAlertAction(openAlertDialog: MutableState<Boolean>): () -> Unit = {
    openAlertDialog.value = false
}

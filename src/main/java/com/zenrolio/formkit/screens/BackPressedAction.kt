/*
 * Returns a callback that sets the shared back-pressed flag to true when invoked.
 */
package com.zenrolio.formkit.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
private fun BackPressedAction(
    isBackPressed: MutableState<Boolean>,
): () -> Unit = {
    isBackPressed.value = true
}

/*
 * Returns a callback that switches the screen into edit mode by setting isEditable.
 */
package com.zenrolio.formkit.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
private fun EnableEditingAction(
    isEditable: MutableState<Boolean>,
): () -> Unit = {
    isEditable.value = true
}

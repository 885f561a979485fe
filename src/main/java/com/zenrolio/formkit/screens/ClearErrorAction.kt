package com.zenrolio.formkit.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/**
 * SubmitFormAction sets isError; this handler only clears it.
 */
@Composable
private fun ClearErrorAction(isError: MutableState<Boolean>): () -> Unit = {
    isError.value = false
}

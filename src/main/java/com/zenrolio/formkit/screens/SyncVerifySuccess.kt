/*
 * Copies the current verify result, null included, into the screen's mutable copy with nothing
 * else done.
 */
package com.zenrolio.formkit.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.zenrolio.formkit.model.VerifySuccess

fun syncVerifySuccess(
    successState: State<VerifySuccess?>,
    successResponse: MutableState<VerifySuccess?>
) {
    successResponse.value = successState.value
}

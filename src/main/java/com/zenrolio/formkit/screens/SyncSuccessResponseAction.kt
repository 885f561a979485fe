/*
 * Suspending effect body that copies the current observed result into the screen's mutable holder.
 * The coroutine scope passed in is not used.
 */
package com.zenrolio.formkit.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.zenrolio.formkit.model.VerifySuccess

import kotlinx.coroutines.CoroutineScope

internal class SyncSuccessResponseAction(

    private val successState: State<VerifySuccess?>,

    private val successResponse: MutableState<VerifySuccess?>

) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {

        successResponse.value = successState.value

    }

}

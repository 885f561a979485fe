/*
 * Disposable-effect body that copies the latest verify result into successResponse. When a result
 * exists, it ends loading, and a failed result also shows a long toast. Cleanup is empty, so
 * dispose does nothing.
 */
package com.zenrolio.formkit.screens

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.zenrolio.formkit.model.ErrorClass
import com.zenrolio.formkit.model.VerifySuccess

internal class SuccessEffect(
    private val successState: State<VerifySuccess?>,
    private val successResponse: MutableState<VerifySuccess?>,
    private val context: Context,
    private val errorBody: MutableState<ErrorClass?>,
    private val isLoading: MutableState<Boolean>
) : (DisposableEffectScope) -> DisposableEffectResult {

    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        successResponse.value = successState.value
        // A null result changes nothing, and isLoading keeps its value.
        successResponse.value?.let { resp ->
            if (!resp.success) {
                // The text comes from errorBody, not from the result. A null errorBody or message
                // yields the literal text "null" through the nullable toString.
                Toast.makeText(
                    context,
                    errorBody.value?.message.toString(),
                    Toast.LENGTH_LONG
                ).show()
            }
            isLoading.value = false
        }
        return object : DisposableEffectResult {
            override fun dispose() {}
        }
    }
}

/*
 * Composable content that shows ForgotPasswordGif and builds a new RetryClearError from the same
 * view model and isError flag on each composition, so a retry resets both.
 */
package com.zenrolio.formkit.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.zenrolio.formkit.components.ForgotPasswordGif
import com.zenrolio.formkit.viewmodel.MainViewModel

internal class ForgotPasswordGifContent(
    private val mainViewModel: MainViewModel,
    private val isError: MutableState<Boolean>
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        ForgotPasswordGif(RetryClearError(mainViewModel, isError))
    }
}

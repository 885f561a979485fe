/*
 * Suspend effect that hides the bottom sheet only when the keyboard flag is set and the sheet is
 * showing; otherwise it leaves the sheet state untouched.
 */
package com.zenrolio.formkit.screens

import androidx.compose.runtime.MutableState

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope

internal class HideSheetOnKeyboardHidden(
    private val isKeyboardVisible: Ref.BooleanRef,
    private val showBottomSheet: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (!isKeyboardVisible.element || !showBottomSheet.value) return

        showBottomSheet.value = false
    }
}

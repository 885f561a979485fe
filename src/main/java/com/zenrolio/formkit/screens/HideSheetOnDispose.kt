/*
 * Disposable-effect body that closes the bottom sheet when it runs while the keyboard is flagged
 * visible and the sheet is showing.
 */
package com.zenrolio.formkit.screens

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState

import kotlin.jvm.internal.Ref

internal class HideSheetOnDispose(
    private val isKeyboardVisible: Ref.BooleanRef,
    private val showBottomSheet: MutableState<Boolean>,
) : (DisposableEffectScope) -> DisposableEffectResult {

    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        // If either flag is false, state is left unchanged; both paths return a dispose action
        // that does nothing.
        if (!isKeyboardVisible.element || !showBottomSheet.value) {
            return object : DisposableEffectResult {
                override fun dispose() {}
            }
        }

        showBottomSheet.value = false
        return object : DisposableEffectResult {
            override fun dispose() {}
        }
    }
}

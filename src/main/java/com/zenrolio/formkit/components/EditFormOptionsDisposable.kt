/*
 * DisposableEffect result whose dispose step performs no cleanup at all.
 */
package com.zenrolio.formkit.components

import androidx.compose.runtime.DisposableEffectResult

internal class EditFormOptionsDisposable : DisposableEffectResult {
    override fun dispose() = Unit
}

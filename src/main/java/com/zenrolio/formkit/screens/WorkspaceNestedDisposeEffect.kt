/*
 * A disposable-effect result whose dispose does nothing, so leaving composition runs no cleanup.
 */
package com.zenrolio.formkit.screens

import androidx.compose.runtime.DisposableEffectResult

class WorkspaceNestedDisposeEffect : DisposableEffectResult {
    override fun dispose() {}
}

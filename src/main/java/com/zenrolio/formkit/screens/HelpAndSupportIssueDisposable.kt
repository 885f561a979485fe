/*
 * Cleanup result returned by the issue effect; its dispose step does nothing.
 */
package com.zenrolio.formkit.screens

import androidx.compose.runtime.DisposableEffectResult

class HelpAndSupportIssueDisposable : DisposableEffectResult {
    override fun dispose() {
    }
}

/*
 * Cleanup result returned by the feedback effect; its dispose step does nothing.
 */
package com.zenrolio.formkit.screens

import androidx.compose.runtime.DisposableEffectResult

class HelpAndSupportFeedbackDisposable : DisposableEffectResult {
    override fun dispose() {
    }
}

package com.zenrolio.formkit.screens

import androidx.compose.runtime.DisposableEffectResult

class OnDisposeEffect() : DisposableEffectResult {
    /**
     * Nothing to release, because SignUpResponseEffect registers no listeners or resources.
     */
    override fun dispose() {}

}

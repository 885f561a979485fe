package com.zenrolio.formkit.screens

import androidx.compose.runtime.MutableState

/** Hides the terms-and-conditions bottom sheet of the sign-up screen. */
@JvmInline
value class SignUpScreenSheetDismiss(private val showsheet: MutableState<Boolean>) : ()->Unit{
    /**
     * Only ever hides; this never sets the shared state back to true.
     */
    override operator fun invoke() { showsheet.value = false }
}

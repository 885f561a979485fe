package com.zenrolio.formkit.screens

import android.app.Activity
import android.content.Context
import com.zenrolio.formkit.setWindowSoftInputModeAdjustResize

class HelpAndSupportSoftInputAction(
    private val context: Context,
) : () -> Unit {
    override fun invoke() {
        // Switch the soft input mode to adjust resize
        val activity = context as? Activity
        // Does nothing when the context is not an Activity, such as an application context.
        activity?.setWindowSoftInputModeAdjustResize()
    }
}

package com.zenrolio.formkit.screens

import android.app.Activity
import android.content.Context

import com.zenrolio.formkit.setWindowSoftInputModeAdjustResize

internal class SoftInputAdjustResize(val context: Context) : ()
-> Unit {
    /**
     * Does nothing when the context is not an Activity.
     */
    override fun invoke() {
        (context as? Activity)?.let { setWindowSoftInputModeAdjustResize(it) }
    }
}

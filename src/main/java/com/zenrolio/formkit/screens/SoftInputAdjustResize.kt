package com.zenrolio.formkit.screens

import android.app.Activity
import android.content.Context

import com.zenrolio.formkit.setWindowSoftInputModeAdjustResize

/**
 * Sets the soft input mode of the activity to adjust resize,
 * if the given context is an activity
 * */
internal class SoftInputAdjustResize(
    private val context: Context
) : () -> Unit {

    override fun invoke() {
        // A context that is not itself an Activity is skipped without error.
        val activity = context as? Activity
        if (activity != null) {
            setWindowSoftInputModeAdjustResize(activity)
        }
    }
}

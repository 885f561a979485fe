package com.zenrolio.formkit.screens

import android.app.Activity
import android.content.Context
import com.zenrolio.formkit.setWindowSoftInputModeAdjustResize

/**
 * Sets the soft input mode of the activity to adjust resize,
 * if the given context is an activity
 * */
class SoftInputAdjustResize(private val context: Context): () -> Unit {

    override fun invoke() {
        // A context that merely wraps an activity is not an Activity, so nothing happens.
        val activity = context as? Activity
        activity?.setWindowSoftInputModeAdjustResize()
    }
}

package com.zenrolio.formkit.screens

import android.app.Activity
import android.content.Context
import com.zenrolio.formkit.setWindowSoftInputModeAdjustPan

/**
 * Sets the host Activity's window soft input mode to adjustPan, if the context is an Activity.
 */
internal class ProfileScreenSetAdjustPan(private val context: Context) : () -> Unit {
    override fun invoke(): Unit {
        // Non-Activity contexts, such as an application context, make this a no-op and throw
        // nothing.
        val activity = context as? Activity
        if (activity != null) {
            setWindowSoftInputModeAdjustPan(activity)
        }
    }
}

/*
 * Switches the window's soft-keyboard mode to pan.
 */
package com.zenrolio.formkit.screens

import android.app.Activity
import android.content.Context
import com.zenrolio.formkit.setWindowSoftInputModeAdjustPan

internal class SetAdjustPanAction(private val context: Context) : () -> Unit {
    override fun invoke() {
        // When the context is not an Activity, the cast yields null and nothing happens.
        val activity = context as? Activity
        activity?.setWindowSoftInputModeAdjustPan()
    }
}

/*
 * Switches the hosting window's soft-keyboard mode to adjust-resize, and does nothing when the
 * context is not an Activity.
 */
package com.zenrolio.formkit.screens

import android.app.Activity
import android.content.Context

import com.zenrolio.formkit.setWindowSoftInputModeAdjustResize

internal class SetAdjustResizeAction(

    private val context: Context

) : () -> Unit {

    override fun invoke() {

        (context as? Activity)?.setWindowSoftInputModeAdjustResize()

    }

}

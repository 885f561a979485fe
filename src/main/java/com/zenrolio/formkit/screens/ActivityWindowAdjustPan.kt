/*
 * When invoked, this passes the context to setWindowSoftInputModeAdjustPan if it is an Activity,
 * and otherwise does nothing.
 */
package com.zenrolio.formkit.screens

import android.app.Activity
import android.content.Context
import com.zenrolio.formkit.setWindowSoftInputModeAdjustPan

internal class ActivityWindowAdjustPan(
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        (context as? Activity)?.apply {
            setWindowSoftInputModeAdjustPan(this)
        }
    }
}

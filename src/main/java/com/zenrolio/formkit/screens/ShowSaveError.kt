/*
 * Shows a save error message as a long toast.
 */
package com.zenrolio.formkit.screens

import android.content.Context
import android.widget.Toast

class ShowSaveError(
    private val context: Context
) : (String)->Unit {

    override fun invoke(message: String) {
        // A message equal to the literal text "null" is skipped, so no toast appears for it.
        if (message != "null") {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show()
        }
    }
}

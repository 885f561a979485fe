package com.zenrolio.formkit.screens

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState

/**
 * Handles the updateUser result: on "error" shows an error toast and stops loading,
 * otherwise shows a success toast.
 */
internal class ProfileScreenEditResult(
    private val context: Context,
    private val isLoading: MutableState<Boolean>,
) : (String) -> Unit {
    override fun invoke(message: String) {
        // Only the exact string "error" counts as failure. Any other message counts as success.
        if (message == "error") {
            Toast.makeText(context, "Error editing profile", Toast.LENGTH_LONG).show()
            isLoading.value = false
        } else {
            Toast.makeText(context, "Profile Updated Successfully", Toast.LENGTH_LONG).show()
        }
    }
}

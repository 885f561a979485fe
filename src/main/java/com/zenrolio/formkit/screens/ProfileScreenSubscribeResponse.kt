package com.zenrolio.formkit.screens

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.MutableState
import com.zenrolio.formkit.model.Subscription
import com.google.gson.Gson

/**
 * Handles the subscribe response: parses it into subcribeResponse and opens the returned
 * redirect link with an ACTION_VIEW intent.
 */
internal class ProfileScreenSubscribeResponse(
    private val subcribeResponse: MutableState<Subscription?>,
    private val context: Context,
) : Function1<String, Unit> {
    override fun invoke(response: String) {
        // Gson returns null for an empty response, and then no intent is started.
        subcribeResponse.value = Gson().fromJson(response, Subscription::class.java)
        val sub = subcribeResponse.value
        if (sub != null) {
            // Opens the link in whichever app handles ACTION_VIEW for that URI.
            context.startActivity(Intent("android.intent.action.VIEW", Uri.parse(sub.data.redirectLink)))
        }
    }
}

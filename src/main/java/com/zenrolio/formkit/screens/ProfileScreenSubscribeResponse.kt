package com.zenrolio.formkit.screens

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.MutableState
import com.zenrolio.formkit.model.Subscription
import com.google.gson.Gson

/**
 * Handles the subscribe response: parses it into subscribeResponse and opens the returned
 * redirect link with an ACTION_VIEW intent.
 */
internal class ProfileScreenSubscribeResponse(
    private val subscribeResponse: MutableState<Subscription?>,
    private val context: Context,
) : (String) -> Unit {
    override fun invoke(response: String) {
        // Gson returns null for an empty response, and then no intent is started.
        subscribeResponse.value = Gson().fromJson(response, Subscription::class.java)
        val sub = subscribeResponse.value
        if (sub != null) {
            // Opens the link in whichever app handles ACTION_VIEW for that URI.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(sub.data.redirectLink)))
        }
    }
}

/*
 * Final step of the unsubscribe flow, run with the raw response string from
 * mainViewModel.unSubscribe. The flags and the "isSubscribed" preference are updated before
 * parsing, so they change whatever the response contains.
 */
package com.zenrolio.formkit.screens

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.zenrolio.formkit.data.PreferencesManager
import com.zenrolio.formkit.model.VerifySuccess
import com.google.gson.Gson

/**
 * Handles the unsubscribe response: clears isUnsubscribe, stores "isSubscribed" as "false",
 * sets hideBadge, parses the response into successResponse and shows a toast when it parsed.
 */
internal class ProfileScreenUnsubscribeResponse(
    private val preferencesManager: PreferencesManager,
    private val isUnsubscribe: MutableState<Boolean>,
    private val hideBadge: MutableState<Boolean>,
    private val successResponse: MutableState<VerifySuccess?>,
    private val context: Context,
) : (String) -> Unit {
    override fun invoke(response: String) {
        isUnsubscribe.value = false
        // Written before parsing, so the preference becomes "false" even when success is false or
        // the response parses to null.
        preferencesManager.saveData("isSubscribed", "false")
        hideBadge.value = true
        successResponse.value = Gson().fromJson(response, VerifySuccess::class.java)
        if (successResponse.value != null) {
            if (successResponse.value!!.success) {
                preferencesManager.saveData("isSubscribed", "false")
            }
            // Shown for any response that parsed, including one whose success is false.
            Toast.makeText(context, "Account has been unsubscribed successfully", Toast.LENGTH_SHORT).show()
        }
    }
}

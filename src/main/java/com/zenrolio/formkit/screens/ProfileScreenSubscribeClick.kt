/*
 * The subscribe button's handler. It either requests a subscription, whose response
 * ProfileScreenSubscribeResponse parses and opens as a link, or raises isUnsubscribe so the
 * unsubscribe path can take over.
 */
package com.zenrolio.formkit.screens

import android.content.Context
import androidx.compose.runtime.MutableState
import com.zenrolio.formkit.model.Subscription
import com.zenrolio.formkit.viewmodel.MainViewModel

/**
 * Subscribes if isSubscribed is "false", otherwise sets isUnsubscribe.
 */
internal class ProfileScreenSubscribeClick(
    private val mainViewModel: MainViewModel,
    private val isSubscribed: MutableState<String>,
    private val token: MutableState<String>,
    private val subscribeResponse: MutableState<Subscription?>,
    private val context: Context,
    private val isUnsubscribe: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // A plain string compare: only the exact text "false" subscribes, while "true", an empty
        // string or any other value sets isUnsubscribe.
        if (isSubscribed.value == "false") mainViewModel.subscribe(
            token.value,
            ProfileScreenSubscribeResponse(subscribeResponse, context)
        ) else isUnsubscribe.value = true
    }
}

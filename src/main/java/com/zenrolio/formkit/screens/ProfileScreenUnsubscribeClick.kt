/*
 * Links the unsubscribe action to the view model. Each call builds a fresh
 * ProfileScreenUnsubscribeResponse from the held states, so that handler, not this class, clears
 * isUnsubscribe, sets hideBadge and stores the status.
 */
package com.zenrolio.formkit.screens

import android.content.Context
import androidx.compose.runtime.MutableState
import com.zenrolio.formkit.data.PreferencesManager
import com.zenrolio.formkit.model.VerifySuccess
import com.zenrolio.formkit.viewmodel.MainViewModel

/**
 * Sends the unsubscribe request for the current subscription id.
 */
internal class ProfileScreenUnsubscribeClick(
    private val mainViewModel: MainViewModel,
    private val token: MutableState<String>,
    private val subscriptionId: MutableState<String>,
    private val preferencesManager: PreferencesManager,
    private val isUnsubscribe: MutableState<Boolean>,
    private val hideBadge: MutableState<Boolean>,
    private val successResponse: MutableState<VerifySuccess?>,
    private val context: Context,
) : () -> Unit {
    /**
     * The token and subscription id are read when invoked, not at construction, so the latest
     * state values are sent.
     */
    override fun invoke(): Unit
            = mainViewModel.unSubscribe(
        token.value,
        subscriptionId.value,
        ProfileScreenUnsubscribeResponse(
            preferencesManager,
            isUnsubscribe,
            hideBadge,
            successResponse,
            context
        )
    )
}

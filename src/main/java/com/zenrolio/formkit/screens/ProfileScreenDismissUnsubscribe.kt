/*
 * Drops the isUnsubscribe flag raised by ProfileScreenSubscribeClick without sending any
 * unsubscribe request.
 */
package com.zenrolio.formkit.screens

import androidx.compose.runtime.MutableState

/**
 * Clears the isUnsubscribe state.
 */
internal class ProfileScreenDismissUnsubscribe(private val isUnsubscribe: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        isUnsubscribe.value = false
    }
}

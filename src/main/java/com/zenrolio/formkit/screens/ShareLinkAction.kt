/*
 * Passes the current link text and the context to shareTextData each time it is invoked.
 */
package com.zenrolio.formkit.screens

import android.content.Context
import androidx.compose.runtime.MutableState

internal class ShareLinkAction(
    private val context: Context,
    private val link: MutableState<String>
) : () -> Unit {
    override operator fun invoke() {
        shareTextData(link.value, context)
    }
}

/*
 * Parses a JSON response with Gson into LinkClass and stores its redirectLink in the shared link
 * state.
 */
package com.zenrolio.formkit.screens

import androidx.compose.runtime.MutableState
import com.zenrolio.formkit.model.LinkClass
import com.google.gson.Gson

internal class LinkResponseHandler(private val link: MutableState<String>) : (String) -> Unit {
    override fun invoke(response: String) {
        link.value = Gson().fromJson(response, LinkClass::class.java).redirectLink
    }
}

/*
 * Parses a save response with Gson into SaveFormResponse and stores it in shared state. Only when
 * its success flag is true does it ask the view model for the form's link, and LinkResponseHandler
 * writes the reply into link.
 */
package com.zenrolio.formkit.screens

import androidx.compose.runtime.MutableState
import com.zenrolio.formkit.viewmodel.MainViewModel
import com.google.gson.Gson
import unnamed.SaveFormResponse

internal class SaveResponseHandler(
    private val successResponse: MutableState<SaveFormResponse?>,
    private val mainViewModel: MainViewModel,
    private val formId: String,
    private val link: MutableState<String>
) : (String) -> Unit {
    override fun invoke(response: String) {
        val gson = Gson()
        successResponse.value = gson.fromJson(response, SaveFormResponse::class.java)
        successResponse.value?.let {
            if (it.success) {
                mainViewModel.getLink(formId, LinkResponseHandler(link))
            }
        }
    }
}

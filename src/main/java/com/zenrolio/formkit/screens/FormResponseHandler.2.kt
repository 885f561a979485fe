package com.zenrolio.formkit.screens

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.zenrolio.formkit.model.FormDataResponse
import com.zenrolio.formkit.model.FormResult

internal class FormResponseHandler(
    private val formResponse: MutableState<FormDataResponse?>,
    private val formList: MutableState<List<FormResult>>,
    private val count: MutableIntState,
    private val isSubscribed: MutableState<String>,
    private val limitReached: MutableState<Boolean>,
    private val callList: MutableState<Boolean>
) : (FormDataResponse?) -> Unit {
    override fun invoke(response: FormDataResponse?) {
        // The response is stored even when null, so observers see a failed load as null.
        formResponse.value = response
        // A null response leaves formList, count and limitReached unchanged.
        response?.let {
            formList.value = it.data.response.result
            count.intValue = formList.value.size
            // Users without a subscription can keep at most five forms
            limitReached.value = isSubscribed.value == "false" && count.intValue >= 5
        }
        // Set for both null and non-null responses, marking the list call finished.
        callList.value = true
    }
}

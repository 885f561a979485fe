/*
 * Checks the picked date, time and response limit, then sends an edit request for one form through
 * MainViewModel. Each failed check raises its own flag in shared Compose state and returns, so one
 * tap flags at most one problem. With no connection, the only effect is setting noNetwork to true.
 * After the checks pass, it builds the JSON body and hands the view model a SaveResponseHandler
 * that holds the response, form id and link states.
 */
package com.zenrolio.formkit.screens

import android.content.Context
import androidx.compose.runtime.MutableState
import com.zenrolio.formkit.checkInternetConnection
import com.zenrolio.formkit.model.FormData
import com.zenrolio.formkit.viewmodel.MainViewModel
import com.google.gson.Gson
import kotlin.jvm.internal.Ref
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import unnamed.SaveFormResponse

internal class PublishFormSendAction(
    private val context: Context,
    private val mDate: Ref.ObjectRef<MutableState<String>>,
    private val mTime: Ref.ObjectRef<MutableState<String>>,
    private val mDateSend: MutableState<String>,
    private val mainViewModel: MainViewModel,
    private val formId: String,
    private val emptyDate: MutableState<Boolean>,
    private val emptyTime: MutableState<Boolean>,
    private val responseLimit: MutableState<Int>,
    private val emptyLimit: MutableState<Boolean>,
    private val errorTime: MutableState<Boolean>,
    private val isError: MutableState<Boolean>,
    private val isGenerate: MutableState<Boolean>,
    private val expiry: MutableState<String>,
    private val token: MutableState<String>,
    private val successResponse: MutableState<SaveFormResponse?>,
    private val link: MutableState<String>,
    private val noNetwork: MutableState<Boolean>
) : () -> Unit {
    override operator fun invoke() {
        if (checkInternetConnection(context)) {
            // A date still equal to the literal placeholder counts as unpicked, so the flag is set
            // and nothing is sent.
            if (mDate.element.value == "DD/MM/YYYY") {
                emptyDate.value = true
                return
            }
            if (mTime.element.value == "00:00 AM") {
                emptyTime.value = true
                return
            }
            // A limit of zero is treated as not entered, apart from the over-limit case below.
            if (responseLimit.value == 0) {
                emptyLimit.value = true
                return
            }
            // When errorTime is already true, the call raises no new flag and sends no request.
            if (!errorTime.value) {
                // Limits up to 20 pass, and 21 or more raise isError.
                if (responseLimit.value > 20) {
                    isError.value = true
                    return
                }
                isGenerate.value = false
                // The two values are joined with no separator: a send date of D and a time of
                // 09:15 AM give D09:15 AM, which is then passed to formatExpiryDate.
                expiry.value =
                    mDateSend.value + mTime.element.value
                val mGson: Gson = Gson()
                // Only the expiry (the picked date and time, in the API's ISO shape) and the
                // response limit are filled. Gson leaves the null fields out of the JSON by default.
                val formData = FormData(
                    null,
                    null,
                    null,
                    formatExpiryDate(expiry.value),
                    responseLimit.value,
                    null
                )
                val formJson: String = mGson.toJson(formData)

                val requestBody =
                    formJson.toRequestBody("application/json".toMediaTypeOrNull())
                this.mainViewModel.editEachForm(
                    token.value,
                    formId,
                    requestBody,
                    SaveResponseHandler(
                        successResponse,
                        mainViewModel,
                        formId,
                        link
                    )
                )
            }
            return
        }
        noNetwork.value = true
    }
}

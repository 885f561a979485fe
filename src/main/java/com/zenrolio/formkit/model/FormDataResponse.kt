package com.zenrolio.formkit.model

/**
 * Form data response
 */
data class FormDataResponse (
    val code: Int, val context: String, val data: FormResponseData, val success: Boolean
)

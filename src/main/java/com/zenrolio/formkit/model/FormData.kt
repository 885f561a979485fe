package com.zenrolio.formkit.model

/**
 * Complete form object
 */
data class FormData(
    val docName: String?, val docDesc: String?, val questions: Array<Question>?, val expiry: String?, val responseLimit: Int?, val header: String?
)

package com.zenrolio.formkit.model

/**
 * Complete form object
 */
data class FormData(
    val name: String?, val description: String?, val questions: Array<Question>?, val expiry: String? = null, val responseLimit: Int? = null, val headerColor: String?
)

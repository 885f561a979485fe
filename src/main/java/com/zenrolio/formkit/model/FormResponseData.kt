package com.zenrolio.formkit.model

/**
 * Response data
 */
data class FormResponseData (
    val response: Response
)

/*
 * Wraps one ResponseData with a status code, context text and success flag.
 */
package com.zenrolio.formkit.model

data class SingleFormResponse(
    val code: Int,
    val context: String,
    val `data`: ResponseData,
    val success: Boolean
)

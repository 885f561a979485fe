/*
 * Wraps a success flag, a numeric code held as Double, context text and a Data payload.
 */
package com.zenrolio.formkit.model

data class EditUserDetails(
    val success: Boolean,
    val code: Double,
    val context: String,
    val data: Data
)

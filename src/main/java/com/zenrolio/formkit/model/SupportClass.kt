/*
 * Wraps a DataSupport payload with a numeric code, a context string and a success flag.
 */
package com.zenrolio.formkit.model

data class SupportClass(
    val code: Int,
    val context: String,
    val data: DataSupport,
    val success: Boolean
)

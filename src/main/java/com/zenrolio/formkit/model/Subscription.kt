/*
 * Wraps a redirectLink payload with a status code, context text and success flag.
 */
package com.zenrolio.formkit.model

data class Subscription(
    val success: Boolean,
    val code: Int,
    val context: String,
    val data: redirectLink
)

/*
 * Carries a redirect link with a numeric code and a success flag.
 */
package com.zenrolio.formkit.model

data class LinkClass(
    val code: Double,
    val redirectLink: String,
    val success: Boolean
)

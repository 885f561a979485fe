/*
 * Pairs a token with its expires value, both held as strings.
 */
package com.zenrolio.formkit.model

data class RefreshGoogle(
    val expires: String,
    val token: String
)

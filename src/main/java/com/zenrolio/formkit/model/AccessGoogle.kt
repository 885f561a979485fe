/*
 * Same shape as Access: a token and its expiry as strings.
 */
package com.zenrolio.formkit.model

data class AccessGoogle(
    val expires: String,
    val token: String
)

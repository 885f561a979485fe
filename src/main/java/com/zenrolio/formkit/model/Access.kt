/*
 * Holds a token string together with its expiry, both plain strings.
 */
package com.zenrolio.formkit.model

data class Access(
    val expires: String,
    val token: String
)

/*
 * Groups TokensGoogle and UserGoogle, both required, into one value.
 */
package com.zenrolio.formkit.model

data class DataGoogle(
    val tokens: TokensGoogle,
    val user: UserGoogle
)

/*
 * Pairs an AccessGoogle and a RefreshGoogle value, compared and copied as one unit.
 */
package com.zenrolio.formkit.model

data class TokensGoogle(
    val access: AccessGoogle,
    val refresh: RefreshGoogle
)

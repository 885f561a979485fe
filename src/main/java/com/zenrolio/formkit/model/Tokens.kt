/*
 * Pairs an Access and a Refresh value, compared and copied as one unit.
 */
package com.zenrolio.formkit.model

data class Tokens(
    val access: Access,
    val refresh: Refresh
)

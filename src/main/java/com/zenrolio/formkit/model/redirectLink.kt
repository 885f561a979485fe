/*
 * Wraps a single redirect link string in a data class with value equality.
 */
package com.zenrolio.formkit.model

data class redirectLink(
    val redirectLink: String
)

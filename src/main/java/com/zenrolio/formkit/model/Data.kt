/*
 * Wraps an optional EditedUser, which defaults to null when omitted.
 */
package com.zenrolio.formkit.model

data class Data(
    val user: EditedUser? = null
)

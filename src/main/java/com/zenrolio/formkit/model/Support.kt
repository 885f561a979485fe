/*
 * Immutable value holding a support string, its id, a user id and two status flags.
 */
package com.zenrolio.formkit.model

data class Support(
    val active: Boolean,
    val id: String,
    val isDeleted: Boolean,
    val support: String,
    val userId: String
)

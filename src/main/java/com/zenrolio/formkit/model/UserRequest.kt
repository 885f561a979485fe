/*
 * Carries a name, an email and a password as one value, all three non-null strings.
 */
package com.zenrolio.formkit.model

data class UserRequest(
    val name: String,
    val email: String,
    val password: String
)

/*
 * Collects sign-up fields, each nullable and defaulting to null, so the object can be built empty.
 */
package com.zenrolio.formkit.model

data class NewUser(
    val fullName: String? = null,
    val email: String? = null,
    val password: String? = null,
    val confirmPassword: String? = null
)

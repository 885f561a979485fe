/*
 * Wraps a PasswordResetUser with code, context and success, and unlike EachFormClass it types code
 * as Double.
 */
package com.zenrolio.formkit.model

data class PasswordResetResponse(
    val code: Double,
    val context: String,
    val data: PasswordResetUser,
    val success: Boolean
)

/*
 * The user record held by PasswordResetResponse, with identity, plan, status flags and an otp
 * string, all non-nullable.
 */
package com.zenrolio.formkit.model

data class PasswordResetUser(
    val active: Boolean,
    val email: String,
    val id: String,
    val isDeleted: Boolean,
    val isSubscribed: Boolean,
    val isVerified: Boolean,
    val name: String,
    val otp: String,
    val plan: String
)

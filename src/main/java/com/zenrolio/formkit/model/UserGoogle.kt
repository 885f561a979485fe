/*
 * Immutable user record with a googleId, where only subscriptionId may be null and
 * deletionScheduledAt takes any non-null value.
 */
package com.zenrolio.formkit.model

data class UserGoogle(
    val active: Boolean,
    val deletionScheduledAt: Any,
    val email: String,
    val googleId: String,
    val id: String,
    val image: String,
    val isDeleted: Boolean,
    val isSubscribed: Boolean,
    val subscriptionId: String?,
    val isVerified: Boolean,
    val name: String
)

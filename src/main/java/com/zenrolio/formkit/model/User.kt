/*
 * Immutable user record whose deletionScheduledAt is typed Any, so it takes any non-null value,
 * while subscriptionId, otp and image may be null.
 */
package com.zenrolio.formkit.model

data class User(
    val active: Boolean,
    val deletionScheduledAt: Any,
    val email: String,
    val id: String,
    val isDeleted: Boolean,
    val isSubscribed: Boolean,
    val isVerified: Boolean,
    val subscriptionId: String?,
    val name: String,
    val otp: String?,
    val role: String,
    val image: String?
)

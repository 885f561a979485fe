/*
 * Holds user fields where every property is nullable and defaults to null, so an instance can be
 * built by naming only the fields that are set and leaving the rest out.
 */
package com.zenrolio.formkit.model

data class EditedUser(
    val name: String? = null,
    val email: String? = null,
    val active: Boolean? = null,
    val isDeleted: Boolean? = null,
    val isVerified: Boolean? = null,
    val isSubscribed: Boolean? = null,
    val formLimit: Double? = null,
    val responselimit: Double? = null,
    val fcmToken: String? = null,
    val image: String? = null,
    val customerId: String? = null,
    val stripeRes: StripeRes? = null,
    val plan: String? = null,
    val subscriptionId: String? = null,
    val id: String? = null
)

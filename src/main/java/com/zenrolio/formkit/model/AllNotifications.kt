/*
 * Holds one notification: its id, text, owning user id and creation time.
 */
package com.zenrolio.formkit.model

data class AllNotifications(
    val id: String,
    val message: String,
    val userId: String,
    val created: String
)

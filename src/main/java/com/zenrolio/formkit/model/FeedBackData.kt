/*
 * Holds one feedback entry's text with its id, owner id and active and deleted flags.
 */
package com.zenrolio.formkit.model

data class FeedBackData(
    val active: Boolean,
    val id: String,
    val isDeleted: Boolean,
    val feedback: String,
    val userId: String
)

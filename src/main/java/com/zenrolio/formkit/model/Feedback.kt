package com.zenrolio.formkit.model

/**
 * Single feedback entry
 */
data class Feedback (
    val id: String, val isDeleted: Boolean
)

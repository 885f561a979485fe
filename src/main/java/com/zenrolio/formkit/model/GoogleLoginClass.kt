package com.zenrolio.formkit.model

/**
 * Google login response with the data
 */
data class GoogleLoginClass (
    val code: Int, val context: String, val data: DataGoogle, val success: Boolean
)

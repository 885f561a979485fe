package com.zenrolio.formkit.core.data.remote.dto

/**
 * The server's error body, {"code", "message", "stack"}; sign-in shows its message.
 */
data class ErrorResponse(
    val code: Int,
    val message: String,
    val stack: String?
)

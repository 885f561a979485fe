package com.zenrolio.formkit.model

/**
 * Holds exactly one non-null PasswordResetResponse under the name data.
 */
data class PasswordReset(
    val data: PasswordResetResponse
)

package com.zenrolio.formkit.model

/**
 * Holds exactly one non-null DataXX under the name data.
 */
data class PasswordReset(
    val data: DataXX
)

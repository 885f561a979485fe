package com.zenrolio.formkit.model

/**
 * Google user object
 */
data class GoogleUser (
    val name: String?, val email: String
)

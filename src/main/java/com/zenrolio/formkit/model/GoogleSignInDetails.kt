package com.zenrolio.formkit.model

/**
 * User details with token
 */
data class GoogleSignInDetails(
    val displayName: String,
    val email: String,
    val idToken: String,
    val imageUrl: String
)

/*
 * Groups an email and password with an fcmToken that may be null and can be reassigned after
 * construction.
 */
package com.zenrolio.formkit.model

data class LoginDetails(
    val email: String,
    val password: String,
    var fcmToken : String?
    )

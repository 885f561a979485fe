/*
 * Carries four plain sign-up strings; the class itself compares none of them.
 */
package com.zenrolio.formkit.model

data class SignUpDetails(
    val username:String,
    val email:String,
    val password:String,
    val confirmPassword:String
)

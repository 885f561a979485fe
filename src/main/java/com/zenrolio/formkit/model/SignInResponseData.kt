/*
 * Groups sign-in output: nullable tokens, a non-null User and a message.
 */
package com.zenrolio.formkit.model

data class SignInResponseData(
    val tokens: Tokens?,
    val user: User,
    val message: String
)

/*
 * Either a Success carrying the user and tokens, or an Error carrying a numeric code, message and
 * stack text; callers branch on these two subclasses.
 */
package com.zenrolio.formkit.model

sealed class AppUserResponse() {
    data class Success(val user: User, val tokens: Tokens) : AppUserResponse()

    data class Error(
        val code: Int,
        val message: String,
        val stack: String
    ) : AppUserResponse()
}

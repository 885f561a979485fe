/*
 * Collects fixed user-facing strings for form validation errors and network failures, plus
 * starting character counter texts and one Long timing value. All are const vals in a single
 * object, so they are read directly with no instance to create.
 */
package com.zenrolio.formkit.core.common

object Constants {
    const val ERROR_FULL_NAME = "Please enter your full name."
    const val ERROR_EMAIL_EMPTY = "Please enter your email address."
    const val ERROR_EMAIL_INVALID = "Please enter a valid email."

    const val ERROR_PASSWORD_EMPTY = "Please enter your password."
    /**
     * Length and format have separate messages, so each failed rule can show its own text.
     */
    const val ERROR_PASSWORD_MIN_LENGTH = "Please input a password of at least 8 characters long."
    const val ERROR_PASSWORD_FORMAT =
        "Password must contain at least one uppercase letter, one lowercase letter, one number, and one special character."

    const val ERROR_PHONE_EMPTY = "Please enter your phone number."
    /**
     * These texts name 7 and 15 digits, so any checks shown with them must use the same bounds.
     */
    const val ERROR_PHONE_MIN_LENGTH = "Please enter a valid phone number with a minimum of 7 digits."
    const val ERROR_PHONE_MAX_LENGTH = "Please enter a valid phone number with a maximum of 15 digits."

    /**
     * Counter texts start at zero out of the limit after the slash, e.g. 0/150.
     */
    const val MAX_CHARS_50 = "0/50"
    const val MAX_CHARS_150 = "0/150"
    const val MAX_CHARS_300 = "0/300"

    const val ERROR_NO_INTERNET = "No Internet Connection"
    const val ERROR_API_TIMEOUT = "Timeout! Please try again."
    const val ERROR_API_REACH_SERVER = "Couldn't reach server. Check your internet connection."
    const val ERROR_API_UNEXPECTED = "An unexpected error occurred"

    const val API_LOADING_TIME: Long = 15000L
}

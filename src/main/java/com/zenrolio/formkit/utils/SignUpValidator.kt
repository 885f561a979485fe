/*
 * Checks a NewUser's sign-up fields and collects at most one message per failing field into a
 * ValidationResult. The two top-level helpers supply the email and password pattern tests.
 */
package com.zenrolio.formkit.utils

import android.util.Patterns
import com.zenrolio.formkit.model.NewUser

class SignUpValidator {

    /**
     * Each field is checked on its own, so several fields can fail at once. Within a field, the
     * else-if chain stops at the first failure. Example: password "" with confirmPassword "x"
     * yields both ERROR_PASSWORD_EMPTY and ERROR_PASSWORD_MISMATCH.
     */
    fun validate(newUser: NewUser): ValidationResult {
        val result = ValidationResult()

        // Full Name Validation
        if (newUser.fullName.isNullOrEmpty()) {
            result.addError("userName", Constants.ERROR_FULL_NAME)
        } else if (newUser.fullName.length < 3) {
            result.addError("userName", Constants.ERROR_FULL_NAME_LENGTH)
        }

        // Email Validation
        if (newUser.email.isNullOrEmpty()) {
            result.addError("email", Constants.ERROR_EMAIL_EMPTY)
        } else if (!isEmailValid(newUser.email)) {
            result.addError("email", Constants.ERROR_EMAIL_INVALID)
        }

        // Password Validation
        if (newUser.password.isNullOrEmpty()) {
            result.addError("password", Constants.ERROR_PASSWORD_EMPTY)
        } else if (newUser.password.length < 8) {
            // Length is tested before the pattern, so a 7-character password gets the length
            // message. "password" (8 letters, no digit) reaches isPasswordValid and gets the
            // format message.
            result.addError("password", Constants.ERROR_PASSWORD_MIN_LENGTH)
        } else if (!isPasswordValid(newUser.password)) {
            result.addError("password", Constants.ERROR_PASSWORD_FORMAT)
        }

        // Confirm Password Validation
        if (newUser.confirmPassword.isNullOrEmpty()) {
            result.addError("confirmPassword", Constants.ERROR_CONFIRM_PASSWORD)
        } else if (newUser.password != newUser.confirmPassword) {
            result.addError("confirmPassword", Constants.ERROR_PASSWORD_MISMATCH)
        }

        return result
    }
}

fun isEmailValid(email: String): Boolean {
    return Patterns.EMAIL_ADDRESS.matcher(email).matches()
}

fun isPasswordValid(password: String): Boolean {
    // At least one digit, at least one letter, and 8 or more characters
    val pattern = "^(?=.*[0-9])(?=.*[a-zA-Z]).{8,}$"
    return password.matches(pattern.toRegex())
}

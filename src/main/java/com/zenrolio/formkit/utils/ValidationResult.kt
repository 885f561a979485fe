/*
 * Holds one message per field name, and a later addError replaces it; valid means no messages.
 */
package com.zenrolio.formkit.utils

data class ValidationResult(
    val errors: MutableMap<String, String> = mutableMapOf()
) {
    fun addError(fieldName: String, errorMessage: String) {
        errors[fieldName] = errorMessage
    }

    fun isValid(): Boolean {
        return errors.isEmpty()
    }
}

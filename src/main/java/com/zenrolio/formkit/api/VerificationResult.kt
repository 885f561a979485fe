/*
 * Reports a verification as a plain Success or as an Error carrying a message.
 */
package com.zenrolio.formkit.api

sealed class VerificationResult {
    data object Success : VerificationResult()
    data class Error(val message: String) : VerificationResult()
}

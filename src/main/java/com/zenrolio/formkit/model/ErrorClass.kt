/*
 * Holds an error's integer code, its message text and its stack text, all non-null.
 */
package com.zenrolio.formkit.model

data class ErrorClass(
    val code: Int,
    val message: String,
    val stack: String
)

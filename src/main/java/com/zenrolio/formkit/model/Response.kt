/*
 * Wraps a list of FormResult items as a single value.
 */
package com.zenrolio.formkit.model

data class Response(
    val result: List<FormResult>
)

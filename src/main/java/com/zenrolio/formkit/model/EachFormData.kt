/*
 * The middle link of that nesting, holding exactly one EachFormResponse.
 */
package com.zenrolio.formkit.model

data class EachFormData(
    val response: EachFormResponse
)

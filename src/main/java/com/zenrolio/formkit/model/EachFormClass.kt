/*
 * The outer layer of the nesting EachFormClass, EachFormData, EachFormResponse, EachFormResult,
 * alongside code, context and success.
 */
package com.zenrolio.formkit.model

data class EachFormClass(
    val code: Int,
    val context: String,
    val data: EachFormData,
    val success: Boolean
)

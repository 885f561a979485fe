/*
 * Holds a success flag, a numeric code, context text and a nullable payload of any type.
 */
package com.zenrolio.formkit.model

class VerifySuccess (
    val success: Boolean,
    val code: Int,
    val context: String,
    val data: Any?
)

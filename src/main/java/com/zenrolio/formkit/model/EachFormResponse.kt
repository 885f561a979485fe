/*
 * Holds one EachFormResult, the innermost link reached through EachFormClass and EachFormData.
 */
package com.zenrolio.formkit.model

data class EachFormResponse(
    val result: EachFormResult
)

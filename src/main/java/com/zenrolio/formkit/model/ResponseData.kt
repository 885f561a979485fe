/*
 * Wraps the list of SingleFormResponseData entries held in SingleFormResponse's data field.
 */
package com.zenrolio.formkit.model

data class ResponseData(
    val result: List<SingleFormResponseData>
)

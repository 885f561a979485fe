/*
 * Describes one record of answers tied to a form by formId.
 */
package com.zenrolio.formkit.model

data class SingleFormResponseData(
    val answers: List<Answer>,
    val formId: String,
    val id: String,
    val isDeleted: Boolean
)

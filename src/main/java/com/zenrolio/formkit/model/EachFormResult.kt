/*
 * Holds one form's descriptive fields, its questions and an integer response count; expiry is
 * untyped and header may be null.
 */
package com.zenrolio.formkit.model

data class EachFormResult(
    val active: Boolean,
    val docDesc: String,
    val docName: String,
    val expiry: Any?,
    val id: String,
    val isDeleted: Boolean,
    val questions: List<EachFormQuestion>,
    val responses: Int,
    val userId: String,
    val header: String?
)

/*
 * Pairs a question id with the response given to it, plus _id.
 */
package com.zenrolio.formkit.model

data class Answer(
    val questionId: String,
    val response: String,
    val _id: String
)

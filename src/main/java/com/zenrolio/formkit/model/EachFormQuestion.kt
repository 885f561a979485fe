/*
 * Describes one form question by its text, type, options and required flag. The length, entry,
 * file size and file number limits and fileType are nullable, so readers must handle their
 * absence, but sizeUnit is not nullable.
 */
package com.zenrolio.formkit.model

data class EachFormQuestion(
    val _id: String,
    val options: List<String>,
    val quesText: String,
    val quesType: String,
    val required: Boolean,
    val minLength: Int?,
    val maxLength: Int?,
    val minEntryLimit: Int?,
    val maxEntryLimit: Int?,
    val fileSize: Int?,
    val sizeUnit: String,
    val fileType: List<String>?,
    val fileNumber: Int?
)

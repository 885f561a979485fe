/*
 * Describes one form question: its text and type, optional choices, and whether an answer is
 * required.
 */
package com.zenrolio.formkit.model

/**
 * The length, selection, size and file limits default to null, so a question sets only the limits
 * that apply to it.
 */
data class Question(
    val text: String,
    val type: String,
    val options: Array<String>?,
    val required: Boolean,
    val min_length: Int? = null,
    val max_length: Int? = null,
    val min_select: Int? = null,
    val max_select: Int? = null,
    val size_unit: String? = null,
    val size_max: Int? = null,
    val file_extension: Array<String>? = null,
    val file_number: Int? = null,
)

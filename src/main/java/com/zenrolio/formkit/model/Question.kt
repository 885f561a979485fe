package com.zenrolio.formkit.model

/**
 * The generated equals and hashCode compare the Array fields by reference, so two questions with
 * identical options are still unequal.
 */
data class Question(
    val quesText: String,
    val quesType: String,
    val options: Array<String>?,
    val required: Boolean,
    val minLength: Int?,
    val maxLength: Int?,
    val minEntryLimit: Int?,
    val maxEntryLimit: Int?,
    val sizeUnit: String?,
    val fileSize: Int?,
    val fileType: Array<String>?,
    val fileNumber: Int?,
)

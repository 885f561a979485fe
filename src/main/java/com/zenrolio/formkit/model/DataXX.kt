package com.zenrolio.formkit.model

/**
 * code is a Double here, unlike the Int code in EachFormClass.
 */
data class DataXX(
    val code: Double,
    val context: String,
    val data: DataXXX,
    val success: Boolean
)

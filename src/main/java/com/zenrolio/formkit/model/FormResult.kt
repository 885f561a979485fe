package com.zenrolio.formkit.model

/**
 * Single form result
 */
data class FormResult(val responses: Int, val docName: String, val id: String)

/*
 * Holds a question, its answer text and a click callback together.
 */
package com.zenrolio.formkit.components

data class FAQMenu(
    val question: String,
    val answer: String,
    val onClick: () -> Unit
)

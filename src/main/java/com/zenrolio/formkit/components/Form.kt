/*
 * Pairs an integer id and a heading with separate card and details click callbacks.
 */
package com.zenrolio.formkit.components

data class Form(
    val id: Int,
    val onCardCLick: () -> Unit,
    val onDetailsClick: () -> Unit,
    val heading: String,
)

/*
 * Holds four invoice settings, each typed Any? so it accepts any value or null.
 */
package com.zenrolio.formkit.model

data class InvoiceSettings(
    val custom_fields: Any?,
    val default_payment_method: Any?,
    val footer: Any?,
    val rendering_options: Any?
)

/*
 * Holds one customer record with balance, invoice settings and locales.
 */
package com.zenrolio.formkit.model

data class StripeRes(
    val id: String,
    val `object`: String,
    val balance: Double,
    val created: Double,
    val delinquent: Boolean,
    val email: String,
    val invoice_prefix: String,
    val invoice_settings: InvoiceSettings,
    val livemode: Boolean,
    val name: String,
    val next_invoice_sequence: Double,
    val preferred_locales: List<String>,
    val tax_exempt: String
)

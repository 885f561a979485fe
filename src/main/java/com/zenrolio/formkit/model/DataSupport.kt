/*
 * Wraps a single Support value in a data class, which gives it value equality and copy.
 */
package com.zenrolio.formkit.model

data class DataSupport(
    val support: Support
)

/*
 * Wraps a single non-null Feedback value.
 */
package com.zenrolio.formkit.model

data class DataFeed(
    val feedback: Feedback
)

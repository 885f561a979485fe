/*
 * Wraps a single non-null FeedBackData value, a type distinct from Feedback.
 */
package com.zenrolio.formkit.model

data class DataFeedBack(
    val feedback: FeedBackData
)

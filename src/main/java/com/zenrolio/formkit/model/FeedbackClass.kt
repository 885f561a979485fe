package com.zenrolio.formkit.model

/**
 * Response wrapping the feedback data
 */
data class FeedbackClass(val code: Int, val context: String, val data: DataFeedBack, val success: Boolean)

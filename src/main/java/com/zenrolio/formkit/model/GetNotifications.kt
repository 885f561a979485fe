package com.zenrolio.formkit.model

/**
 * Notifications response
 */
data class GetNotifications(val code: Int, val context: String?, val success: Boolean, val data: NotificationResult)

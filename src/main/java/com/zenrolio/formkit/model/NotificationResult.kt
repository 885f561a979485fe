/*
 * Wraps a list of AllNotifications under the name result.
 */
package com.zenrolio.formkit.model

data class NotificationResult(
    val result: List<AllNotifications>
    )

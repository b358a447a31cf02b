/*
 * Holds the texts of a notification for one language, each optional.
 */
package io.swagger.client.models

data class NotificationContent (
    val language: String? = null,
    val title: String? = null,
    val message: String? = null,
    val actionTitle: String? = null,
    val cancelTitle: String? = null
)

/*
 * Pairs a frequency unit with a value, both kept as optional strings.
 */
package io.swagger.client.models

data class NotificationFrequency (
    val unit: String? = null,
    val value: String? = null
)

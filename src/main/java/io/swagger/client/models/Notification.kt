/*
 * Describes a notification as a data class. Every field is optional and defaults to null.
 */
package io.swagger.client.models

data class Notification (
    val id: String? = null,
    val contents: Array<NotificationContent>? = null,
    val url: String? = null,
    val type: Notification.`Type`? = null,
    val priority: Int? = null,
    val image: String? = null,
    val startTime: String? = null,
    val endTime: String? = null,
    val frequency: NotificationFrequency? = null,
    val active: Boolean? = null,
    val region: Notification.`Region`? = null
) {

    /**
     * Values: alert,modal
     */
    enum class `Type`(val value: kotlin.String) {
        alert("alert"),
        modal("modal")
    }

    /**
     * Values: a,b,c
     */
    enum class `Region`(val value: kotlin.String) {
        /**
         * The value text differs from the constant name: a gives "region A", not "a".
         */
        a("region A"),
        b("region B"),
        c("region C")
    }

}

/*
 * Publisher for ResponseListener subscribers, known to the publication manager by the vendor mute
 * reminder subscription type.
 */
package app.notify

import com.qualcomm.qti.gaiaclient.core.publications.Publisher
import com.qualcomm.qti.gaiaclient.core.publications.SubscriptionType
import vendor.VendorSubscriptionType

internal class MuteReminderSubscription : Publisher<ResponseListener>() {
    override fun getSubscriptionType(): SubscriptionType = VendorSubscriptionType.MUTE_REMINDER_SUBSCRIPTION
}

package app.notify

import p6.VendorSubscriptionType
import vb.Subscription
import vb.SubscriptionType

/**
 * Subscription whose subscribers receive device responses relayed by FeatureConnection.
 */
internal class MuteReminderSubscription : Subscription<ResponseListener>() {
    override fun type(): SubscriptionType = VendorSubscriptionType.MUTE_REMINDER_SUBSCRIPTION
}

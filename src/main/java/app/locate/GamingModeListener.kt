package app.locate

import packet.DeviceMessage
import subscription.SubscriptionListener
import topics.SubscriptionType
import vendor.VendorSubscriptionType

class GamingModeListener(
    val manager: GamingModeManager,
) : SubscriptionListener {
    override fun subscriptionType(): SubscriptionType {
        return VendorSubscriptionType.GAMING_MODE_SUBSCRIPTION
    }

    /**
     * Reads only the first payload byte, so an empty payload throws.
     */
    override fun onResponse(message: DeviceMessage) {
        "Gaming Mode State ${message.payload[0]}".d { manager.logTag }
        // Gaming mode counts as enabled only when that byte's decimal text is "1", that is, value
        // 1.
        manager.gamingModeEnabled.value = message.payload[0].toString() == "1"
    }
}

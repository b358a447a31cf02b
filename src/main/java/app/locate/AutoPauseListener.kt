package app.locate

import autopause.AutoPauseSubscriber
import packet.DeviceMessage
import subscription.SubscriptionType
import vendor.VendorSubscriptionType

class AutoPauseListener(private val owner: AutoPauseManager): AutoPauseSubscriber {
    override fun getSubscriptionType(): SubscriptionType {
        return VendorSubscriptionType.AUTO_PAUSE_SUBSCRIPTION
    }

    override fun onStateUpdate(deviceMessage: DeviceMessage) {
        // Byte 0 means true; any other byte value means false.
        owner.autoPauseState.value = deviceMessage.payload[0].toString() == "0"
    }
}

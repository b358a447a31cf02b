package app.controls

import subscription.Subscriber
import subscription.SubscriptionType
import vendor.VendorSubscriptionType

/**
 * Listeners registered here receive the touch-control messages that ControllerSession forwards.
 */
class TouchControlsSubscriber : Subscriber<TouchControlsListener>() {
    override fun getSubscriptionType(): SubscriptionType {
        return VendorSubscriptionType.TOUCH_CONTROLS_SUBSCRIPTION
    }
}

/*
 * Publisher that ControllerSession uses to fan responses out to TouchControlsListener subscribers,
 * keyed by the vendor's touch-controls subscription type.
 */
package app.controls

import com.qualcomm.qti.gaiaclient.core.publications.Publisher
import com.qualcomm.qti.gaiaclient.core.publications.SubscriptionType
import vendor.VendorSubscriptionType

class TouchControlsSubscriber : Publisher<TouchControlsListener>() {
    override fun getSubscriptionType(): SubscriptionType {
        return VendorSubscriptionType.TOUCH_CONTROLS_SUBSCRIPTION
    }
}

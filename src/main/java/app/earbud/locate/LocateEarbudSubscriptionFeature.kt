package app.earbud.locate

import subscription.SubscriptionFeature
import subscription.SubscriptionType
import vendor.VendorSubscriptionType

class LocateEarbudSubscriptionFeature : SubscriptionFeature<VendorSubscriber>() {
    /**
     * Subscribers to this feature are keyed by the locate-earbud subscription type.
     */
    override val subscriptionType: SubscriptionType
        get() = VendorSubscriptionType.LOCATE_EARBUD_SUBSCRIPTION
}

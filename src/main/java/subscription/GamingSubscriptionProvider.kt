package subscription

import providers.SubscriptionProvider
import providers.SubscriptionType
import vendors.VendorSubscriptionType

/**
 * Provider whose listeners receive responses for the gaming-mode subscription type.
 */
class GamingSubscriptionProvider :
    SubscriptionProvider<SubscriptionListener>() {

    override fun subscriptionType(): SubscriptionType = VendorSubscriptionType.GAMING_MODE_SUBSCRIPTION
}

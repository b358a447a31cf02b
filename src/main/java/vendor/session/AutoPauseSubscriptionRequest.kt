package vendor.session

import vendor.VendorSubscriptionType
import subscription.SubscriptionRequest
import subscription.SubscriptionType

/**
 * Subscription for auto-pause responses, typed to AutoPauseSubscriber and AUTO_PAUSE_SUBSCRIPTION.
 */
internal class AutoPauseSubscriptionRequest : SubscriptionRequest<AutoPauseSubscriber>() {
    override fun subscriptionType(): SubscriptionType {
        return VendorSubscriptionType.AUTO_PAUSE_SUBSCRIPTION
    }

}

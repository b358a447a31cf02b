/*
 * A publisher of SubscriptionListener subscribers tagged with the gaming mode subscription type.
 * FeatureSubscription registers it and dispatches responses through it.
 */
package subscription

import com.qualcomm.qti.gaiaclient.core.publications.Publisher
import com.qualcomm.qti.gaiaclient.core.publications.SubscriptionType
import vendor.VendorSubscriptionType

class GamingSubscriptionProvider :
    Publisher<SubscriptionListener>() {

    override fun getSubscriptionType(): SubscriptionType = VendorSubscriptionType.GAMING_MODE_SUBSCRIPTION
}

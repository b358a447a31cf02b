package subscription

import messages.DeviceMessage
import providers.ProviderListener

interface SubscriptionListener : ProviderListener {

    /**
     * Response may be null in the interface, though FeatureSubscription only forwards non-null
     * ones.
     */
    fun onResponse(response: DeviceMessage?)
}

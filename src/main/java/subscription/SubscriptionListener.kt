package subscription

import com.qualcomm.qti.gaiaclient.core.gaia.DeviceMessage
import com.qualcomm.qti.gaiaclient.core.publications.Subscriber

interface SubscriptionListener : Subscriber {

    /**
     * Response may be null in the interface, though FeatureSubscription only forwards non-null
     * ones.
     */
    fun onResponse(response: DeviceMessage?)
}

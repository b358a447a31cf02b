package subscription

import com.qualcomm.qti.gaiaclient.core.gaia.DeviceMessage
import com.qualcomm.qti.gaiaclient.core.publications.Subscriber

interface SubscriptionListener : Subscriber {

    /**
     * Receives each non-null response FeatureSubscription forwards.
     */
    fun onResponse(response: DeviceMessage)
}

/*
 * Publisher for auto-pause subscribers. Its subscription type is the vendor auto-pause type, which
 * is how subscribers are matched to its dispatches.
 */
package vendor.session

import vendor.VendorSubscriptionType
import com.qualcomm.qti.gaiaclient.core.publications.Publisher
import com.qualcomm.qti.gaiaclient.core.publications.SubscriptionType

internal class AutoPauseSubscriptionRequest : Publisher<AutoPauseSubscriber>() {
    override fun getSubscriptionType(): SubscriptionType {
        return VendorSubscriptionType.AUTO_PAUSE_SUBSCRIPTION
    }

}

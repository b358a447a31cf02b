/*
 * Publisher for locate subscribers, tied to the vendor's locate subscription type;
 * LocateFeatureHandler creates one and dispatches through it.
 */
package app.earbud.locate

import com.qualcomm.qti.gaiaclient.core.publications.Publisher
import com.qualcomm.qti.gaiaclient.core.publications.SubscriptionType
import vendor.VendorSubscriptionType

class LocateEarbudSubscriptionFeature : Publisher<VendorSubscriber>() {
    override fun getSubscriptionType(): SubscriptionType =
        VendorSubscriptionType.LOCATE_EARBUD_SUBSCRIPTION
}

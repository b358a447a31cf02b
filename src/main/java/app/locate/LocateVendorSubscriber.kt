/*
 * Routes locate-earbud publications into the repository, passing packets as message and responses
 * as response, so both are decoded by handlePacket in the same way.
 */
package app.locate

import app.earbud.locate.VendorSubscriber
import com.qualcomm.qti.gaiaclient.core.gaia.DeviceMessage
import com.qualcomm.qti.gaiaclient.core.publications.SubscriptionType
import vendor.VendorSubscriptionType

/**
 * Implements VendorSubscriber, so the repository can subscribe it to the publication manager
 * during its init.
 */
class LocateVendorSubscriber(val owner: LocateEarbudRepository): VendorSubscriber {
    override fun getSubscriptionType(): SubscriptionType {
        return VendorSubscriptionType.LOCATE_EARBUD_SUBSCRIPTION
    }

    override fun onPacket(deviceMessage: DeviceMessage) {
        owner.apply {
            handlePacket(message = deviceMessage)
        }
    }

    override fun onResponse(response: DeviceMessage) {
        owner.apply {
            handlePacket(response = response)
        }
    }
}

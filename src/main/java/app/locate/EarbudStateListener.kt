/*
 * Forwards earbud state publications to the locate repository, where they are decoded like locate
 * packets.
 */
package app.locate

import com.qualcomm.qti.gaiaclient.core.gaia.DeviceMessage
import com.qualcomm.qti.gaiaclient.core.publications.SubscriptionType
import vendor.VendorSubscriptionType

class EarbudStateListener(val owner: LocateEarbudRepository): earbud.EarbudStateListener {
    override fun getSubscriptionType(): SubscriptionType {
        return VendorSubscriptionType.EARBUD_STATE_SUBSCRIPTION
    }

    override fun onStateChanged(deviceMessage: DeviceMessage?) {
        if (deviceMessage != null) {
            // Null messages are dropped, so handlePacket only ever receives a real message here.
            owner.handlePacket(message = deviceMessage)
        }
    }
}

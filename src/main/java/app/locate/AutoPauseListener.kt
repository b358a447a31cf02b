/*
 * Listens for auto-pause publications and turns the first payload byte of each one into the
 * manager's boolean LiveData state.
 */
package app.locate

import vendor.session.AutoPauseSubscriber
import com.qualcomm.qti.gaiaclient.core.gaia.DeviceMessage
import com.qualcomm.qti.gaiaclient.core.publications.SubscriptionType
import vendor.VendorSubscriptionType

class AutoPauseListener(private val owner: AutoPauseManager): AutoPauseSubscriber {
    override fun getSubscriptionType(): SubscriptionType {
        return VendorSubscriptionType.AUTO_PAUSE_SUBSCRIPTION
    }

    override fun onResponse(deviceMessage: DeviceMessage) {
        // The byte is compared through its decimal text, so payload[0] = 0 posts true and any
        // other value, such as 1, posts false.
        owner.autoPauseState.value = deviceMessage.payload[0].toString() == "0"
    }
}

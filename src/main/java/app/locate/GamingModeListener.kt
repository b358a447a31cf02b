/*
 * Listens on the gaming mode subscription and writes the first payload byte of each response into
 * the manager's gamingModeEnabled as a boolean.
 */
package app.locate

import android.util.Log
import com.qualcomm.qti.gaiaclient.core.gaia.DeviceMessage
import subscription.SubscriptionListener
import com.qualcomm.qti.gaiaclient.core.publications.SubscriptionType
import vendor.VendorSubscriptionType

class GamingModeListener(
    val manager: GamingModeManager,
) : SubscriptionListener {
    override fun getSubscriptionType(): SubscriptionType {
        return VendorSubscriptionType.GAMING_MODE_SUBSCRIPTION
    }

    override fun onResponse(message: DeviceMessage) {
        Log.d(manager.logTag, "Gaming Mode State ${message.payload[0]}")
        // Byte.toString gives the decimal value, so only byte 1 gives true, while 0, 2 or -1 give
        // false.
        manager.gamingModeEnabled.value = message.payload[0].toString() == "1"
    }
}

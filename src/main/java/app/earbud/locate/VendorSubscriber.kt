/*
 * Callback contract for locate subscribers: onPacket receives device notifications and onResponse
 * receives command responses, both forwarded by LocateFeatureHandler.
 */
package app.earbud.locate

import com.qualcomm.qti.gaiaclient.core.gaia.DeviceMessage
import com.qualcomm.qti.gaiaclient.core.publications.Subscriber

interface VendorSubscriber : Subscriber {
    fun onPacket(packetInfo: DeviceMessage)
    fun onResponse(deviceMessage: DeviceMessage)
}

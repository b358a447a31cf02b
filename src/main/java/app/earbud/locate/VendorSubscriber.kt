package app.earbud.locate

import protocol.DeviceMessage
import protocol.PacketInfo
import subscription.Subscriber

/**
 * Receives raw packets and device responses relayed by LocateFeatureHandler.
 */
interface VendorSubscriber : Subscriber {
    fun onPacket(packetInfo: PacketInfo)
    fun onResponse(deviceMessage: DeviceMessage)
}

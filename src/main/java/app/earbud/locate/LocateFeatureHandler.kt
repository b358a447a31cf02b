package app.earbud.locate

import db.DeviceListRepository
import feature.FeatureHandler
import messaging.MessageSender
import packet.PacketCallback
import protocol.DeviceMessage
import protocol.FeatureStatus
import protocol.FeatureType
import protocol.PacketInfo
import protocol.ResultInfo
import publication.PublicationManager
import response.ResponseCallback
import subscription.SubscriberCallback
import transport.FailedPacket

class LocateFeatureHandler(
    protocolType: Int,
    payLoadInfo: Int,
    sender: MessageSender,
    publicationManager: PublicationManager
) : FeatureHandler(protocolType, payLoadInfo, sender) {

    /**
     * One subscription per handler; subscribers attach to it, not to the handler.
     */
    val subscription = LocateEarbudSubscriptionFeature()

    init {
        LocateFeatureHandler::class.simpleName
        // Registered in init so the subscription is known before this handler can deliver any
        // packet or response.
        publicationManager.register(subscription)
    }

    @SuppressWarnings("CyclomaticComplexMethod", "MagicNumber")
    override fun onFeatureStatus(featureStatus: FeatureStatus?, resultInfo: ResultInfo?) {
        when (featureStatus?.featureType?.name) {
            FeatureType.FEATURE_SPECIFIC.name -> featureStatus?.featureType?.name
            else -> " Error on feature " + featureStatus?.featureType?.name
        }
    }

    @SuppressWarnings("MagicNumber")
    override fun onPacketInfo(packetInfo: PacketInfo?) {
        // A null packet is dropped; with no subscribers nothing is delivered.
        packetInfo?.let {
            subscription.subscribers.forEach(
                SubscriberCallback(
                    subscription,
                    PacketCallback(it, 1)
                )
            )
            val commandID: Int = it.command.id
            val vendorID: Int = it.vendorId
            val data = it.data
            "packet info command " + commandID + " vendorID " + vendorID + "  " + data
        }
    }

    override fun onResponseInfo(response: DeviceMessage?, resultInfo: ResultInfo?) {
        response?.let {
            val responses = it.payload.value
            "response$responses"
            // A null response is ignored. Fan-out mirrors onPacketInfo but passes 4 to the
            // callback instead of 1.
            subscription.subscribers.forEach(
                SubscriberCallback(
                    subscription,
                    ResponseCallback(it, 4)
                )
            )
        }
    }

    override fun onPacketFailed(failedPacket: FailedPacket?, reason: DeviceListRepository?) {
        "packet info command Failed Packet: $failedPacket Reason: $reason"
    }

    override fun onConnected() {

    }

    override fun onDisconnected() {

    }
}

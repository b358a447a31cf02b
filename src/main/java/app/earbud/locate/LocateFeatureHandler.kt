/*
 * Relays locate feature traffic from the device to subscribers. On construction the handler
 * creates its own publisher and registers it with the publication manager. Each non-null
 * notification goes to every subscriber's onPacket, and each non-null response goes to onResponse.
 * Null messages are dropped. Errors, failed packets, start and stop dispatch nothing.
 */
package app.earbud.locate

import com.qualcomm.qti.gaiaclient.core.gaia.DeviceMessage
import com.qualcomm.qti.gaiaclient.core.gaia.FailureReason
import com.qualcomm.qti.gaiaclient.core.gaia.FeatureBase
import com.qualcomm.qti.gaiaclient.core.gaia.FeatureCommand
import com.qualcomm.qti.gaiaclient.core.gaia.FeatureError
import com.qualcomm.qti.gaiaclient.core.gaia.FeatureType
import com.qualcomm.qti.gaiaclient.core.gaia.GaiaSender
import com.qualcomm.qti.gaiaclient.core.publications.PublicationManager

class LocateFeatureHandler(
    protocolType: Int,
    payLoadInfo: Int,
    sender: GaiaSender,
    publicationManager: PublicationManager
) : FeatureBase(protocolType, payLoadInfo, sender) {

    val subscription = LocateEarbudSubscriptionFeature()

    init {
        LocateFeatureHandler::class.simpleName
        // Each handler instance registers its own publisher with the manager.
        publicationManager.register(subscription)
    }

    @SuppressWarnings("CyclomaticComplexMethod", "MagicNumber")
    override fun onError(featureStatus: FeatureError?, resultInfo: FeatureCommand?) {
        when (featureStatus?.type?.name) {
            FeatureType.FEATURE_SPECIFIC.name -> featureStatus?.type?.name
            else -> " Error on feature " + featureStatus?.type?.name
        }
    }

    @SuppressWarnings("MagicNumber")
    override fun onNotification(packetInfo: DeviceMessage?) {
        packetInfo?.let {
            // Dispatch happens for every non-null notification, before any of its fields are read.
            subscription.dispatch { subscriber -> subscriber.onPacket(it) }
            val commandID: Int = it.command
            val vendorID: Int = it.vendorId
            val data = it.payload
            "packet info command " + commandID + " vendorID " + vendorID + "  " + data
        }
    }

    override fun onResponse(response: DeviceMessage?, resultInfo: FeatureCommand?) {
        response?.let {
            val responses = it.payload
            "response$responses"
            // A null response is ignored. Fan-out mirrors onNotification.
            subscription.dispatch { subscriber -> subscriber.onResponse(it) }
        }
    }

    override fun onPacketFailed(failedPacket: FeatureCommand?, reason: FailureReason?) {
        "packet info command Failed Packet: $failedPacket Reason: $reason"
    }

    override fun onStart() {

    }

    override fun onStop() {

    }

    companion object {
        /**
         * LocateEarbudRequest passes this id to the vendor's getFeature to find the handler, so
         * the vendor must register the handler under the same id.
         */
        const val FEATURE_ID = 5
    }
}

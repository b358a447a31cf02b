/*
 * GAIA feature that owns one auto-pause publisher and registers it with the publication manager
 * when built. It forwards each non-null response to that publisher's subscribers. AutoPauseRequest
 * finds the session by FEATURE_ID and sends SET_STATE through it, and the device's replies then
 * come back here as responses.
 */
package vendor.session

import com.qualcomm.qti.gaiaclient.core.gaia.DeviceMessage
import com.qualcomm.qti.gaiaclient.core.gaia.FailureReason
import com.qualcomm.qti.gaiaclient.core.gaia.FeatureBase
import com.qualcomm.qti.gaiaclient.core.gaia.FeatureCommand
import com.qualcomm.qti.gaiaclient.core.gaia.FeatureError
import com.qualcomm.qti.gaiaclient.core.gaia.FeatureType
import com.qualcomm.qti.gaiaclient.core.gaia.GaiaSender
import com.qualcomm.qti.gaiaclient.core.publications.PublicationManager

/**
 * Session that forwards auto-pause responses to its subscribers.
 */
class PacketSession(featureId: Int, version: Int, sender: GaiaSender, publicationManager: PublicationManager) :
    FeatureBase(featureId, version, sender) {
    private val TAG = PacketSession::class.simpleName
    /**
     * The same instance is registered in init and used for dispatch. A publisher created anywhere
     * else would not be registered, so its subscribers would receive nothing.
     */
    private val responseHandler: AutoPauseSubscriptionRequest = AutoPauseSubscriptionRequest()

    init {
        // Registered at construction, so subscribers can receive messages before onStart runs.
        publicationManager.register(responseHandler)
    }

    override fun onStart() {
    }

    override fun onStop() {
    }

    override fun onNotification(event: DeviceMessage?) {
        event?.command.let {
            when (it) {
                // Intentionally left empty
            }
        }
    }

    protected override fun onError(event: FeatureError?, notifiedCommand: FeatureCommand?) {
        if (event?.type == FeatureType.FEATURE_SPECIFIC) {
            event?.type?.name
        } else {
            " Error on feature " + ((event?.type?.name) ?: "null")
        }
    }

    protected override fun onResponse(message: DeviceMessage?, notifiedCommand: FeatureCommand?) {
        if (message != null) {
            // Null messages are dropped. Each non-null message goes to every subscriber.
            responseHandler.dispatch { it.onResponse(message) }
        }
    }

    protected override fun onPacketFailed(packet: FeatureCommand?, error: FailureReason?) {
        var info = "packet info command Failed"
        info += " Packet: $packet"
        info += " Reason: $error"
    }

    companion object {
        /**
         * Feature id that AutoPauseRequest passes to getFeature to find this session.
         */
        const val FEATURE_ID = 1
        /**
         * Command id that AutoPauseRequest sends, with the attempt count as its extra argument.
         */
        const val SET_STATE = 0
    }
}

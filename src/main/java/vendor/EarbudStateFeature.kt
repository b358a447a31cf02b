/*
 * Plugin that publishes each earbud-state notification to EarbudStateListener subscribers.
 * EarbudStateRequest sends the EARBUD_STATE command through it, and the notifications that follow
 * go out through the publisher. Only notifications are published: responses, errors and lifecycle
 * callbacks do nothing.
 */
package vendor

import android.content.Context
import com.qualcomm.qti.gaiaclient.core.gaia.DeviceMessage
import com.qualcomm.qti.gaiaclient.core.gaia.FailureReason
import com.qualcomm.qti.gaiaclient.core.gaia.FeatureBase
import com.qualcomm.qti.gaiaclient.core.gaia.FeatureCommand
import com.qualcomm.qti.gaiaclient.core.gaia.FeatureError
import com.qualcomm.qti.gaiaclient.core.gaia.GaiaSender
import com.qualcomm.qti.gaiaclient.core.publications.PublicationManager
import com.qualcomm.qti.gaiaclient.core.publications.Publisher
import com.qualcomm.qti.gaiaclient.core.publications.SubscriptionType
import com.qualcomm.qti.gaiaclient.core.requests.DeviceEventListeners
import com.qualcomm.qti.gaiaclient.core.requests.Request
import earbud.EarbudStateListener

/** Plugin of the state of each earbud; the earbuds notify it for each earbud. */
class EarbudStateFeature(featureId: Int, version: Int, sender: GaiaSender, publicationManager: PublicationManager) :
    FeatureBase(featureId, version, sender) {

    /**
     * Listeners subscribe under EARBUD_STATE_SUBSCRIPTION. They receive the raw message and read
     * its bytes themselves.
     */
    private val publisher = object : Publisher<EarbudStateListener>() {
        override fun getSubscriptionType(): SubscriptionType = VendorSubscriptionType.EARBUD_STATE_SUBSCRIPTION
    }

    init {
        // Registered as soon as the vendor creates the plugin, so subscribers can attach before
        // any notification comes in.
        publicationManager.register(publisher)
    }

    override fun onNotification(message: DeviceMessage?) {
        // A null message is dropped.
        message?.let { state -> publisher.dispatch { it.onStateChanged(state) } }
    }

    override fun onStart() {}
    override fun onStop() {}
    /**
     * A direct response to EARBUD_STATE is ignored; listeners learn the state only from
     * notifications.
     */
    override fun onResponse(response: DeviceMessage?, command: FeatureCommand?) {}
    override fun onError(error: FeatureError?, command: FeatureCommand?) {}
    override fun onPacketFailed(command: FeatureCommand?, reason: FailureReason?) {}

    companion object {
        /**
         * The feature id and the command number are both 2, but one selects the plugin and the
         * other the command within it.
         */
        const val FEATURE_ID = 2
        const val EARBUD_STATE = 2
    }
}

/** Asks the earbuds to notify the state of each earbud. */
class EarbudStateRequest(
    private val vendor: CustomV3Vendor,
    listener: DeviceEventListeners<Void, Void, Void>?,
) : Request<Void, Void, Void>(listener) {
    override fun execute(context: Context) {
        // Nothing is sent if the plugin has not been registered with the vendor.
        vendor.getFeature(EarbudStateFeature.FEATURE_ID)?.sendCommand(EarbudStateFeature.EARBUD_STATE)
        // Completes right after sending, without waiting for any notification.
        complete(null)
    }
}

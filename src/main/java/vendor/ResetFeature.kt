/*
 * Plugin for factory reset, with DeviceRequest sending commands through it. The plugin handles no
 * callbacks, so neither sending a command nor its outcome publishes anything.
 */
package vendor

import android.content.Context
import com.qualcomm.qti.gaiaclient.core.gaia.DeviceMessage
import com.qualcomm.qti.gaiaclient.core.gaia.FailureReason
import com.qualcomm.qti.gaiaclient.core.gaia.FeatureBase
import com.qualcomm.qti.gaiaclient.core.gaia.FeatureCommand
import com.qualcomm.qti.gaiaclient.core.gaia.FeatureError
import com.qualcomm.qti.gaiaclient.core.gaia.GaiaSender
import com.qualcomm.qti.gaiaclient.core.requests.DeviceEventListeners
import com.qualcomm.qti.gaiaclient.core.requests.Request

/** Plugin of the earbuds' factory reset; the earbuds drop the link when they reset. */
class ResetFeature(featureId: Int, version: Int, sender: GaiaSender) : FeatureBase(featureId, version, sender) {
    /**
     * All six callbacks are empty: the plugin exists only so that sendCommand has a feature id to
     * go through.
     */
    override fun onStart() {}
    override fun onStop() {}
    override fun onNotification(message: DeviceMessage?) {}
    override fun onResponse(response: DeviceMessage?, command: FeatureCommand?) {}
    override fun onError(error: FeatureError?, command: FeatureCommand?) {}
    override fun onPacketFailed(command: FeatureCommand?, reason: FailureReason?) {}

    companion object {
        /**
         * The id under which CustomV3Vendor creates this plugin and DeviceRequest looks it up.
         */
        const val FEATURE_ID = 13
    }
}

/** Sends [command] (0: factory reset) to the reset plugin. */
class DeviceRequest(
    private val vendor: CustomV3Vendor,
    listener: DeviceEventListeners<Void, Void, Void>?,
    private val command: Int,
) : Request<Void, Void, Void>(listener) {
    override fun execute(context: Context) {
        // If the vendor holds no plugin for this id, nothing is sent.
        vendor.getFeature(ResetFeature.FEATURE_ID)?.sendCommand(command)
        // The listener is told of completion right after the send, or right after skipping it.
        complete(null)
    }
}

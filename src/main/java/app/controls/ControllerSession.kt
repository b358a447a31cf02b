/*
 * Forwards device responses for one feature to listeners in the app. At construction the session
 * registers its TouchControlsSubscriber with the PublicationManager. After that, each non-null
 * response is passed to the listeners subscribed there, and the other callbacks do nothing.
 */
package app.controls

import com.qualcomm.qti.gaiaclient.core.gaia.DeviceMessage
import com.qualcomm.qti.gaiaclient.core.gaia.FailureReason
import com.qualcomm.qti.gaiaclient.core.gaia.FeatureBase
import com.qualcomm.qti.gaiaclient.core.gaia.FeatureCommand
import com.qualcomm.qti.gaiaclient.core.gaia.FeatureError
import com.qualcomm.qti.gaiaclient.core.gaia.GaiaSender
import com.qualcomm.qti.gaiaclient.core.publications.PublicationManager

class ControllerSession
constructor(featureId: Int,
            version: Int,
            sender: GaiaSender,
            publicationManager: PublicationManager) : FeatureBase(featureId, version, sender) {
    val touchSubscription = TouchControlsSubscriber()

    init {
        publicationManager.register(touchSubscription)
    }

    // Failed packets, lifecycle, error and notification callbacks do nothing in this session.
    override fun onPacketFailed(event: FeatureCommand?, repository: FailureReason?) {
    }

    override fun onStop() {}

    override fun onError(response: FeatureError?, payload: FeatureCommand?) {}

    override fun onStart() {}

    override fun onNotification(status: DeviceMessage?) {}

    override fun onResponse(message: DeviceMessage?, extra: FeatureCommand?) {
        if(message != null) {
            // dispatch calls onResponse on each TouchControlsListener subscribed to this
            // publisher, and null messages are dropped before this point.
            touchSubscription.dispatch { it.onResponse(message) }
        }
    }

    companion object {
        /**
         * SendPayloadTask and SetSizeTask look the session up through the vendor with this id, so
         * a feature registered under it with another type makes both of them send nothing.
         */
        const val FEATURE_ID = 6
    }
}

/*
 * Handles one GAIA feature for the device. At construction it registers its
 * MuteReminderSubscription publisher with the publication manager, and each non-null response is
 * then handed to that publisher's ResponseListener subscribers. Notifications, errors and failed
 * packets lead to no further action, and start and stop do nothing.
 */
package app.notify

import com.qualcomm.qti.gaiaclient.core.gaia.DeviceMessage
import com.qualcomm.qti.gaiaclient.core.gaia.FailureReason
import com.qualcomm.qti.gaiaclient.core.gaia.FeatureBase
import com.qualcomm.qti.gaiaclient.core.gaia.FeatureCommand
import com.qualcomm.qti.gaiaclient.core.gaia.FeatureError
import com.qualcomm.qti.gaiaclient.core.gaia.FeatureType
import com.qualcomm.qti.gaiaclient.core.gaia.GaiaSender
import com.qualcomm.qti.gaiaclient.core.publications.PublicationManager

internal class FeatureConnection(featureId: Int, version: Int, sender: GaiaSender, publicationManager: PublicationManager) : FeatureBase(featureId, version, sender) {

    /**
     * Publisher that carries responses to subscribers; it is registered once, during construction.
     */
    val listener = MuteReminderSubscription()


    init {

        // Registering in init lets subscribers reach the publisher as soon as the feature object
        // exists.
        publicationManager.register(listener)
    }
    override fun onStart() {

    }

    override fun onStop() {

    }



    override fun onError(error: FeatureError?, command: FeatureCommand?) {
        if (error?.type == FeatureType.FEATURE_SPECIFIC) {
            error?.type?.name
        } else {
            " Error on feature ${error?.type?.name}"
        }
    }

    override fun onNotification(status: DeviceMessage?) {
        status?.let {
           when(status.command  ){

               else -> {

               }
           }
        }
    }

    override fun onResponse(response: DeviceMessage?, command: FeatureCommand?) {
        response?.let {

            // Subscribers receive only the device message, not the command that produced it.
            listener.dispatch { subscriber -> subscriber.onResponse(response) }


        }
    }

    override fun onPacketFailed(packet: FeatureCommand?, reason: FailureReason?) {
        "packet info command Failed Packet: $packet Reason: $reason"
    }

    companion object {
        /**
         * Same ID the set-value tasks pass to getFeature.
         */
        const val FEATURE_ID = 14
    }
}

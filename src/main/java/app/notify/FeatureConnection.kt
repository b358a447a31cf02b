package app.notify

import db.FailureReason
import fb.Packet
import hb.MessageSender
import kb.Feature
import lb.DeviceMessage
import lb.FeatureCommand
import lb.FeatureError
import lb.FeatureStatus
import lb.FeatureType
import ub.PublicationManager

/**
 * Registers its own subscription at construction, so each instance adds one more registration to
 * the publication manager.
 */
internal class FeatureConnection(featureId: Int, version: Int, sender: MessageSender, publicationManager: PublicationManager) : Feature(featureId, version, sender) {

    val listener = MuteReminderSubscription()


    init {

        publicationManager.register(listener)
    }
    override fun onStart() {

    }

    override fun onStop() {

    }



    override fun onFeatureError(error: FeatureError?, command: FeatureCommand?) {
        // Both branches only build a string that is discarded, so feature errors reach no
        // listener.
        if (error?.type == FeatureType.FEATURE_SPECIFIC) {
            error?.type?.name
        } else {
            " Error on feature ${error?.type?.name}"
        }
    }

    override fun onStatus(status: FeatureStatus?) {
        status?.let {
           // Every status code falls into the empty else branch; statuses are ignored.
           when(status.data.code  ){

               else -> {

               }
           }
        }
    }

    override fun dispatchResponse(response: DeviceMessage?, command: FeatureCommand?) {
        // Null responses are dropped before dispatch, so subscribers always receive a non-null
        // message.
        response?.let {

            listener.dispatch { subscriber -> subscriber.onResponse(response) }


        }
    }

    /**
     * The string is built and discarded; packet failures are not reported to subscribers.
     */
    override fun onPacketFailed(packet: Packet?, reason: FailureReason?) {
        "packet info command Failed Packet: $packet Reason: $reason"
    }
}

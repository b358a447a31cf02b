package subscription

import db.DeviceListRepository
import features.FeatureBase
import messages.DeviceMessage
import messages.FeatureCommand
import messages.FeatureInfo
import messages.FeatureResult
import messages.FeatureType
import packets.Packet
import providers.ListenerConsumer
import publication.PublicationManager
import transport.MessageSender

class FeatureSubscription(featureType: Int,
                          featureOption: Int,
                          sender: MessageSender,
                          publicationManager: PublicationManager
) : FeatureBase(
    featureType,
    featureOption, sender){

    private val TAG = FeatureSubscription::class.simpleName

    /**
     * Each FeatureSubscription owns its own provider, so listeners registered on one instance
     * never see another's responses.
     */
    val subscriptionProvider =  GamingSubscriptionProvider()
    init {
        // Registered at construction so the publication manager knows the provider before any
        // publish arrives.
        publicationManager.register(subscriptionProvider)
    }

    override fun onFeatureResult(
        result: FeatureResult?,
        command: FeatureCommand?
    ) {
        // The when result is discarded; this method has no effect beyond evaluating it.
        when (result?.type) {
            FeatureType.FEATURE_SPECIFIC -> result?.type?.name
            else -> " Error on feature " + result?.type?.name
        }

    }

    override fun onFeatureInfo(info: FeatureInfo?) {
        info?.let { it.data.value }

    }

    override fun onPublish(
        response: DeviceMessage?,
        command: FeatureCommand?
    ) {
        // A null response is dropped, so listeners are never called with null from here.
        response?.let {
            // hand the response to every subscribed listener
            subscriptionProvider.listeners.forEach(ListenerConsumer(subscriptionProvider) { listener: SubscriptionListener -> listener.onResponse(it) })
        }

    }

    override fun onPacketFailed(
        packet: Packet?,
        reason: DeviceListRepository?
    ) {
        "packet info command Failed Packet: $packet Reason: $reason"

    }

    override fun onConnected() {

    }

    override fun onDisconnected() {

    }

}

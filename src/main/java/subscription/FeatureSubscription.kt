/*
 * A GAIA feature that takes device responses and republishes them to SubscriptionListener
 * subscribers. At construction it registers its GamingSubscriptionProvider with the publication
 * manager. Each non-null response then goes through that provider's dispatch to every subscribed
 * listener. The companion constants give the feature id and the command that VendorRequestTask
 * sends.
 */
package subscription

import com.qualcomm.qti.gaiaclient.core.gaia.DeviceMessage
import com.qualcomm.qti.gaiaclient.core.gaia.FailureReason
import com.qualcomm.qti.gaiaclient.core.gaia.FeatureBase
import com.qualcomm.qti.gaiaclient.core.gaia.FeatureCommand
import com.qualcomm.qti.gaiaclient.core.gaia.FeatureError
import com.qualcomm.qti.gaiaclient.core.gaia.FeatureType
import com.qualcomm.qti.gaiaclient.core.gaia.GaiaSender
import com.qualcomm.qti.gaiaclient.core.publications.PublicationManager

class FeatureSubscription(featureType: Int,
                          featureOption: Int,
                          sender: GaiaSender,
                          publicationManager: PublicationManager
) : FeatureBase(
    featureType,
    featureOption, sender){

    private val TAG = FeatureSubscription::class.simpleName

    val subscriptionProvider =  GamingSubscriptionProvider()
    /**
     * Registration happens during construction, so the provider is already known to the
     * publication manager before onResponse can dispatch through it.
     */
    init {
        publicationManager.register(subscriptionProvider)
    }

    override fun onError(
        result: FeatureError?,
        command: FeatureCommand?
    ) {
        when (result?.type) {
            FeatureType.FEATURE_SPECIFIC -> result?.type?.name
            else -> " Error on feature " + result?.type?.name
        }

    }

    override fun onNotification(info: DeviceMessage?) {
        info?.let { it.payload }

    }

    override fun onResponse(
        response: DeviceMessage?,
        command: FeatureCommand?
    ) {
        // A null response is dropped, so listeners never receive null.
        response?.let {
            // hand the response to every subscribed listener
            subscriptionProvider.dispatch { listener: SubscriptionListener -> listener.onResponse(it) }
        }

    }

    override fun onPacketFailed(
        packet: FeatureCommand?,
        reason: FailureReason?
    ) {
        "packet info command Failed Packet: $packet Reason: $reason"

    }

    override fun onStart() {

    }

    override fun onStop() {

    }

    companion object {
        /**
         * VendorRequestTask looks the feature up by the literal 9, which matches this value.
         */
        const val FEATURE_ID = 9
        /**
         * VendorRequestTask sends this command with its retryCount as the second argument.
         */
        const val SET_STATE = 0
    }
}

/*
 * A request that fetches feature 9 from the vendor when it is executed. If that feature is a
 * FeatureSubscription, the request sends SET_STATE to it with retryCount as the argument.
 */
package subscription

import android.content.Context
import com.qualcomm.qti.gaiaclient.core.requests.DeviceEventListeners
import com.qualcomm.qti.gaiaclient.core.requests.Request
import vendor.CustomV3Vendor

class VendorRequestTask(
    var vendor: CustomV3Vendor,
    callback: DeviceEventListeners<Void?, Void?, Void?>?, retryCount: Int
) : Request<Void?, Void?, Void?>(callback) {

    var retryCount = retryCount

    private val TAG = VendorRequestTask::class.simpleName

    override fun onCleanup() {

    }

    override fun execute(context: Context) {
        var featureBaseFeature = vendor.getFeature(9)
        if (featureBaseFeature is FeatureSubscription) {
            featureBaseFeature.sendCommand(FeatureSubscription.SET_STATE, retryCount)
        }
        // This call runs even when the feature is missing or is another type, so the request
        // always completes with null and never reports a failure.
        complete(null)
    }

}

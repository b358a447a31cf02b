package subscription

import android.content.Context
import messages.FeatureCommand
import tasks.AsyncRequestTask
import tasks.DeviceEventListeners
import vendors.CustomV3Vendor

class VendorRequestTask(
    var vendor: CustomV3Vendor,
    callback: DeviceEventListeners<Void?, Void?, Void?>, retryCount: Int
) : AsyncRequestTask<Void?, Void?, Void?>(callback) {

    var retryCount = retryCount

    private val TAG = VendorRequestTask::class.simpleName

    override fun cancel() {

    }

    override fun execute(context: Context) {
        // Only a feature found under id 9 that is a FeatureSubscription gets the command;
        // otherwise nothing is sent.
        var featureBaseFeature = vendor.getFeature(9)
        if (featureBaseFeature is FeatureSubscription) {
            featureBaseFeature.sendCommand(FeatureCommand(featureBaseFeature.featureType, featureBaseFeature.featureOption,retryCount))
        }
        // Completes with null whether or not a command was sent, so the task never stays pending.
        complete(null)
    }

}

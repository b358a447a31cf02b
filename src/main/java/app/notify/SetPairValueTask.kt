/*
 * Request that looks up feature 14 on the vendor and sends both stored integers through it when it
 * is a FeatureConnection, then completes.
 */
package app.notify

import android.content.Context
import com.qualcomm.qti.gaiaclient.core.requests.DeviceEventListeners
import com.qualcomm.qti.gaiaclient.core.requests.Request
import vendor.CustomV3Vendor

internal class SetPairValueTask(var vendor: CustomV3Vendor, listener: DeviceEventListeners<Void, Void, Void>?, var firstValue: Int, val secondValue: Int) : Request<Void, Void, Void>(listener) {
    override fun execute(context: Context) {
        val featureModule14 = vendor.getFeature(14)
        // The safe cast gives null for a missing or different feature, so nothing is sent.
        val featureConnection = featureModule14 as? FeatureConnection
        featureConnection?.let{
            featureConnection.sendCommand(firstValue,secondValue)
        }

        // Completes with no result whether or not a command was sent, without waiting for a device
        // response.
        complete(null)
    }

    override fun onCleanup() {
    }
}

/*
 * Request that sends one stored integer through feature 14 when the vendor holds a
 * FeatureConnection there, then completes.
 */
package app.notify

import android.content.Context
import com.qualcomm.qti.gaiaclient.core.requests.DeviceEventListeners
import com.qualcomm.qti.gaiaclient.core.requests.Request
import vendor.CustomV3Vendor

internal class SetSingleValueTask(var vendor: CustomV3Vendor, listener: DeviceEventListeners<Void, Void, Void>?, var value: Int) : Request<Void, Void, Void>(listener) {
    override fun execute(context: Context) {
        val featureModule14 = vendor.getFeature(14)
        // A missing or different feature casts to null, and the send is skipped.
        val featureConnection = featureModule14 as? FeatureConnection
        featureConnection?.let{
            it.sendCommand(value)
        }

        // Completes at once with no result, even when nothing was sent.
        complete(null)
    }

    override fun onCleanup() {
    }
}

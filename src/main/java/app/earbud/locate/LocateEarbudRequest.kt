/*
 * Runs a locate command: execute asks the vendor for the feature in the locate slot, passes both
 * stored values to its sendCommand when the feature has the expected type, and then completes with
 * no result.
 */
package app.earbud.locate

import android.content.Context
import com.qualcomm.qti.gaiaclient.core.requests.DeviceEventListeners
import com.qualcomm.qti.gaiaclient.core.requests.Request
import vendor.CustomV3Vendor

class LocateEarbudRequest(vendor: CustomV3Vendor, listeners: DeviceEventListeners<Void, Void, Void>?, firstValue: Int, secondValue: Int) :
    Request<Void, Void, Void>(listeners) {

    var vendor: CustomV3Vendor = vendor
    var firstValue: Int = firstValue
    var secondValue: Int = secondValue

    init {
        LocateEarbudRequest::class.simpleName
    }

    override fun execute(context: Context) {
        // The locate handler is registered under feature slot 5
        val localFeature = vendor.getFeature(LocateFeatureHandler.FEATURE_ID)
        // If the slot holds no LocateFeatureHandler, nothing is sent, but the request still
        // completes.
        if (localFeature is LocateFeatureHandler) {
            (localFeature).sendCommand(firstValue, secondValue)
        }
        complete(null)
    }

    override fun onCleanup() {}
}

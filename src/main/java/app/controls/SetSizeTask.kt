/*
 * Request that passes a width and a height to the ControllerSession's sendCommand, then completes
 * with no result.
 */
package app.controls

import android.content.Context
import com.qualcomm.qti.gaiaclient.core.requests.DeviceEventListeners
import com.qualcomm.qti.gaiaclient.core.requests.Request
import vendor.CustomV3Vendor

class SetSizeTask
constructor(
    private var vendor: CustomV3Vendor,
    listener: DeviceEventListeners<Void, Void, Void>?,
    private var width: Int,
    private var height: Int
) : Request<Void, Void, Void>(listener) {

    override fun onCleanup() {}

    override fun execute(context: Context) {
        val session = vendor.getFeature(ControllerSession.FEATURE_ID) as? ControllerSession
        // When the feature is missing or has another type this call does nothing, and completion
        // is reported either way.
        session?.sendCommand(width, height)
        complete(null)
    }
}

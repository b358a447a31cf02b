/*
 * Request that sends one command, made of a code and a byte payload, through the ControllerSession
 * held by the vendor, then completes with no result.
 */
package app.controls

import android.content.Context
import com.qualcomm.qti.gaiaclient.core.requests.DeviceEventListeners
import com.qualcomm.qti.gaiaclient.core.requests.Request
import vendor.CustomV3Vendor

class SendPayloadTask
constructor(
    private var vendor: CustomV3Vendor,
    listener: DeviceEventListeners<Void, Void, Void>?,
    private var code: Int,
    private var payload: ByteArray
) : Request<Void, Void, Void>(listener) {

    override fun onCleanup() {}

    override fun execute(context: Context) {
        // If no feature has this id, or it is not a ControllerSession, the as? cast gives null and
        // nothing is sent, yet complete(null) still runs.
        val session = vendor.getFeature(ControllerSession.FEATURE_ID) as? ControllerSession
        session?.let {
            it.sendCommand(code, payload)
        }
        complete(null)
    }
}

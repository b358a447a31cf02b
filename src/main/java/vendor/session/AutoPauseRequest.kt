/*
 * Request that sends the set-state command, with the attempt value, through the vendor's packet
 * session feature. It then completes at once with no result, without waiting for the device's
 * reply.
 */
package vendor.session

import android.content.Context
import com.qualcomm.qti.gaiaclient.core.requests.DeviceEventListeners
import com.qualcomm.qti.gaiaclient.core.requests.Request
import vendor.CustomV3Vendor

class AutoPauseRequest(
    private val vendor: CustomV3Vendor,
    listener: DeviceEventListeners<java.lang.Void, java.lang.Void, java.lang.Void>?,
    private val attempt: Int
) : Request<java.lang.Void, java.lang.Void, java.lang.Void>(listener) {
    private val TAG = AutoPauseRequest::class.simpleName

    override fun onCleanup() {
    }

    override fun execute(context: Context) {
        // If the feature is missing or of another type, no command is sent, but the request still
        // completes below.
        vendor.getFeature(PacketSession.FEATURE_ID).let{ session ->
            if( session is PacketSession){
                session.sendCommand(PacketSession.SET_STATE, attempt)
            }
        }

        complete(null)
    }
}

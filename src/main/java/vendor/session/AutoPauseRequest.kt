package vendor.session

import requests.DeviceEventListeners
import requests.RequestTask
import android.content.Context
import messages.AutoPauseCommand
import vendor.CustomV3Vendor

class AutoPauseRequest(
    private val vendor: CustomV3Vendor,
    listener: DeviceEventListeners<java.lang.Void, java.lang.Void, java.lang.Void>?,
    private val attempt: Int
) : RequestTask<java.lang.Void, java.lang.Void, java.lang.Void>(listener) {
    private val TAG = AutoPauseRequest::class.simpleName

    override fun onCleanup() {
    }

    override fun perform(context: Context?) {
        // The command is sent only when session 1 is a PacketSession. Otherwise nothing is sent.
        vendor.getSession(1).let{ session ->
            if( session is PacketSession){
                session.send(AutoPauseCommand(session.sessionId, session.featureId, attempt))
            }
        }

        // Completes whether or not a command was sent, and without waiting for any response.
        complete(null)
    }
}

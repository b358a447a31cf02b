package vendor.session

import messages.DeviceMessage
import subscription.Subscriber

interface AutoPauseSubscriber : Subscriber{
    /**
     * Receives auto-pause responses. The signature allows a null message.
     */
    fun onResponse(message: DeviceMessage?)
}

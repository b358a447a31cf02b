package app.controls

import message.DeviceMessage
import subscription.SubscriptionListener

interface TouchControlsListener : SubscriptionListener {
    /**
     * Called with each non-null message that ControllerSession receives through onMessage.
     */
    fun onResponse(message: DeviceMessage)
}

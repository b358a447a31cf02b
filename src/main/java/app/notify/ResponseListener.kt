package app.notify

import lb.DeviceMessage
import vb.SubscriptionListener

/**
 * Listener contract for MuteReminderSubscription; called once per non-null device response.
 */
internal interface ResponseListener : SubscriptionListener {
    fun onResponse(response: DeviceMessage)
}

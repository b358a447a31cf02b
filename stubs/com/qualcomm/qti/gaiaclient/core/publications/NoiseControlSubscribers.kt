// Stand-in for the noise-control subscriber interfaces of Qualcomm's GAIA client library (not
// served by any registry): own code, with only the callbacks the project implements.
package com.qualcomm.qti.gaiaclient.core.publications

import com.qualcomm.qti.gaiaclient.core.data.ErrorReason
import com.qualcomm.qti.gaiaclient.core.data.MessageData
import com.qualcomm.qti.gaiaclient.core.data.MessageTarget

/** The audio curation feature of the device: its state, mode and gain. */
interface ControlListener : Subscriber {
    override fun getSubscriptionType(): SubscriptionType = CoreSubscription.AUDIO_CURATION
    fun onUpdate(info: MessageTarget, update: Any?)
    fun onError(info: MessageTarget, reason: ErrorReason)
}

/** The ANC feature of the device: its state and mode. */
interface PublicationListener : Subscriber {
    override fun getSubscriptionType(): SubscriptionType = CoreSubscription.ANC
    fun onUpdate(info: MessageData, update: Any)
    fun onError(info: MessageData, reason: ErrorReason)
}

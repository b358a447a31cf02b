/*
 * Subscriber contract for device responses that FeatureConnection republishes.
 */
package app.notify

import com.qualcomm.qti.gaiaclient.core.gaia.DeviceMessage
import com.qualcomm.qti.gaiaclient.core.publications.Subscriber

internal interface ResponseListener : Subscriber {
    fun onResponse(response: DeviceMessage)
}

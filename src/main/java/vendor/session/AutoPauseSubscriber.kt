/*
 * Subscriber contract with one callback for device messages published as auto-pause responses.
 */
package vendor.session

import com.qualcomm.qti.gaiaclient.core.gaia.DeviceMessage
import com.qualcomm.qti.gaiaclient.core.publications.Subscriber

interface AutoPauseSubscriber : Subscriber{
    /**
     * Receives auto-pause responses.
     */
    fun onResponse(message: DeviceMessage)
}

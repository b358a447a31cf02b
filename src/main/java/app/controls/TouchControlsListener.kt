package app.controls

import com.qualcomm.qti.gaiaclient.core.gaia.DeviceMessage
import com.qualcomm.qti.gaiaclient.core.publications.Subscriber

interface TouchControlsListener : Subscriber {
    /**
     * Called with each non-null message that ControllerSession receives through onResponse.
     */
    fun onResponse(message: DeviceMessage)
}

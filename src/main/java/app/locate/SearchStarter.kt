/*
 * Starts discovery two ways. It sends a StateUpdateRequest of type 2 that carries the listener for
 * discovered device models, then starts a legacy classic scan with the second callback. Either
 * callback may be null and is passed on as it is.
 */
package app.locate

import com.qualcomm.qti.gaiaclient.core.requests.StateUpdateRequest
import device.DeviceCallback
import com.qualcomm.qti.gaiaclient.core.requests.DeviceEventListeners
import com.qualcomm.qti.gaiaclient.core.data.DeviceModel
import com.qualcomm.qti.gaiaclient.core.data.DiscoveryError

internal fun DeviceListRepository.SearchStarter(
    callback: DeviceEventListeners<List<DeviceModel>, Void?, DiscoveryError>?,
    callback1: DeviceCallback?,
) {
    mRequestManager.sendRequest(
        context,
        StateUpdateRequest(requestType = 2, callback = callback),
    )
    classicDiscovery.startLegacyScan(callback1, mRequestManager)
}

package app.locate

import commands.StateUpdateRequest
import device.DeviceCallback
import events.DeviceEventListeners
import model.DeviceModel
import model.DiscoveryError

private fun DeviceListRepository.SearchStarter(
    callback: DeviceEventListeners<List<DeviceModel>?, Void?, DiscoveryError?>?,
    callback1: DeviceCallback?,
) {
    // The state update request is submitted before the legacy scan starts.
    requestManager.submit(
        context,
        StateUpdateRequest(requestType = 2, callback = callback),
    )
    // Classic discovery receives the same request manager that handled the state update.
    classicDiscovery.startLegacyScan(callback1, requestManager)
}

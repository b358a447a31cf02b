/*
 * Deletes a device's row, firmware update and preset. It uses the given id, or the selected
 * device's address when the id is null. If the given device is connected, a scan starts first.
 */
package com.soldelor.oblalin.ui.dashboard

import app.locate.ConnectionState

internal class RemoveDeviceCoroutine(
    private val deviceId: String?,
    private val viewModel: DeviceDashboardViewModel,
) {
    fun run() {
        val removeDeviceId = deviceId ?: viewModel.selectedDevice.value!!.bluetoothAddress
        // The device is looked up only when an id is given, so a removal with a null id never
        // starts a scan.
        val deviceToRemove = deviceId?.let { viewModel.bleDevicesDao.getDevice(it) }

        if (deviceToRemove?.state == ConnectionState.CONNECTED) {
            viewModel.deviceListRepository.startScan()
        }

        viewModel.bleDevicesDao.deleteDevice(removeDeviceId)

        viewModel.fwUpgradeDao.deleteUpdate(removeDeviceId)

        viewModel.eqDataDao.deletePreset(removeDeviceId)
    }

}

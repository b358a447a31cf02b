/*
 * Deletes the selected device's stored record, firmware update entry and equalizer preset. It then
 * sends a request with value 0 through the factory reset repository via TaskRunner.
 */
package app.dashboard.compose

import com.soldelor.oblalin.ui.dashboard.DeviceDashboardViewModel
import vendor.DeviceRequest
import device.info.TaskRunner

fun resetDeviceCoroutine(viewModel: DeviceDashboardViewModel) {
    // Throws if no device is selected.
    viewModel.selectedDevice.value!!.run {
        viewModel.bleDevicesDao.deleteDevice(bluetoothAddress)
        viewModel.fwUpgradeDao.deleteUpdate(bluetoothAddress)
        viewModel.eqDataDao.deletePreset(bluetoothAddress)
        val repository = viewModel.factoryResetRepository
        val request = DeviceRequest(
            repository.customV3Vendor,
            null,
            0
        )
        TaskRunner.run {
            repository.request(request)
        }
    }
}

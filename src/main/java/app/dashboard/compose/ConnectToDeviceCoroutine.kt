/*
 * Wraps a stored BLEDevice's address and name in a BtDevice and hands it to the repository's
 * connectToDevice.
 */
package app.dashboard.compose

import app.db.entity.BLEDevice
import ble.device.BtDevice
import com.soldelor.oblalin.ui.dashboard.DeviceDashboardViewModel

fun connectToDeviceCoroutine(viewModel: DeviceDashboardViewModel, device: BLEDevice) {
    val selected =
        BtDevice(device.bluetoothAddress, device.name, 10)
    viewModel.deviceListRepository.connectToDevice(selected, null)
}

package app.dashboard.compose

import app.db.entity.BLEDevice
import ble.device.BTDevice
import com.soldelor.oblalin.ui.dashboard.DeviceDashboardViewModel

fun connectToDeviceCoroutine(viewModel: DeviceDashboardViewModel, device: BLEDevice) {
    val selected =
        BTDevice(device.bluetoothAddress, device.name, 10)
    viewModel.deviceListRepository.connectToDevice(selected, null)
}

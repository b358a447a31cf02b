/*
 * For a discovered device already known to the repository, marks it DISCONNECTED in the database
 * and connects to it. Unknown devices are ignored.
 */
package app.locate

import ble.device.BtDevice
import kotlinx.coroutines.launch

internal fun DeviceListRepository.OnDeviceDiscovered(device: BtDevice) {
    if (containsDevice(device.macAddress)) {
        // launch returns at once, so connectToDevice may start before the status update is
        // written.
        coroutineScope.launch(ioDispatcher) {
            bleDevicesDao.updateStatus(
                bluetoothAddress = device.macAddress,
                state = ConnectionState.DISCONNECTED,
            )
        }
        connectToDevice(device, {})
    }
}

package devicelist

import android.content.Context
import app.db.entity.BLEDevice
import ble.device.BtDevice
import com.soldelor.oblalin.ui.devicelist.DeviceListViewModel
import connection.DeviceConnector

/**
 * A bond changed while the device list shows: once the phone is bonded with the device again, the
 * app links to it anew.
 */
internal class DeviceRestoreCoroutine(
    private val context: Context,
    private val device: BLEDevice,
    private val viewModel: DeviceListViewModel,
) {
    operator fun invoke() {
        // Only a device the connector still holds in its cache is relinked; for any other device
        // the call does nothing.
        if (DeviceConnector.isCachedDevice(context, device.bluetoothAddress)) {
            // A fresh BtDevice is built from the stored address and name on every call.
            viewModel.deviceListRepository.connectToDevice(BtDevice(device.bluetoothAddress, device.name), null)
        }
    }
}

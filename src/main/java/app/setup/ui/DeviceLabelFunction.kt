package app.setup.ui

import ble.device.BTDevice

/**
 * Stable list key: classic MAC when BLE info has one, else the device's own MAC.
 */
object DeviceLabelFunction: (BTDevice) -> Any {
    override fun invoke(device: BTDevice): Any =
        device.bleDeviceInfo?.classicMacAddress
            ?: device.macAddress

}

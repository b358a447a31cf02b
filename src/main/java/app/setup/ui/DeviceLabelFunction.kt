/*
 * Picks a device's key: its classic MAC address when known, else its MAC address.
 */
package app.setup.ui

import ble.device.BtDevice

object DeviceLabelFunction: (BtDevice) -> Any {
    override fun invoke(device: BtDevice): Any =
        device.bleDeviceInfo?.classicMacAddress
            ?: device.macAddress

}

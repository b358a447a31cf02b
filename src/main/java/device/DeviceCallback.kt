/*
 * Receives BtDevice items singly or in lists, plus clear and remove-by-address notices.
 */
package device

import ble.device.BtDevice

interface DeviceCallback {

    fun getName(): String

    fun onItem(device: BtDevice)
    fun onItems(devices: List<BtDevice>)

    fun onClear()
    fun onRemove(macAddress: String)

}

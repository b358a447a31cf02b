package device

import ble.device.BTDevice

interface DeviceCallback {

    fun getName(): String

    fun onItem(device: BTDevice)
    fun onItems(devices: List<BTDevice>)

    fun onClear()
    /**
     * Devices are removed by MAC address, not by BTDevice instance.
     */
    fun onRemove(macAddress: String)

}

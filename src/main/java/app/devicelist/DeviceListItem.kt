package app.devicelist

import app.db.entity.BLEDevice

/** A row of the device list. */
sealed class DeviceListItem {
    /**
     * The row's stable key; the adapter's diff matches rows by it.
     */
    abstract val id: String

    /** A remembered device, identified by its Bluetooth address. */
    data class DeviceItem(override val id: String, val device: BLEDevice) : DeviceListItem()
}

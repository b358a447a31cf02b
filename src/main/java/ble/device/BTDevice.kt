/*
 * Value type for a known Bluetooth device; from() builds one from a platform BluetoothDevice and
 * leaves bleDeviceInfo null.
 */
package ble.device

import android.bluetooth.BluetoothDevice

data class BtDevice(val macAddress: String, var deviceName: String = "", val bondStatus: Int = BluetoothDevice.BOND_NONE, var bleDeviceInfo: BleDeviceInfo? = null) {

    companion object Factory {
        fun  from(device: BluetoothDevice) : BtDevice {
             // A missing platform name is stored as an empty string.
             return BtDevice(device!!.address, device.name ?: "", device.bondState)
        }
    }


}

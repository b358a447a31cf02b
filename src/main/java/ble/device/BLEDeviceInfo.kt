/*
 * Mutable holder pairing a BLE device's model code, addresses and GATT connection.
 */
package ble.device

import android.bluetooth.BluetoothGatt

data class BleDeviceInfo(var modelCode: String? = null, var classicMacAddress: String? = null, var address: String? = null , var gatt : BluetoothGatt? = null ) {

}

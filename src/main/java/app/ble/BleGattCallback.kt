/*
 * Opens a low-energy GATT link to a device by address, starts service discovery once connected,
 * and closes the link on disconnect. The gatt field holds the open connection and disconnect
 * resets it to null. The characteristics list is a queue that subclasses fill and drain.
 */
package app.ble

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.util.Log
import connection.DeviceConnector

open class BleGattCallback(val appContext: Context) : BluetoothGattCallback() {

  private val TAG = this::class.simpleName

  val bluetoothAdapter = DeviceConnector.getBluetoothAdapter(appContext)
  val characteristics = mutableListOf<BluetoothGattCharacteristic>()


  var gatt: BluetoothGatt? = null

  fun disconnect() {
    gatt?.disconnect()
    gatt?.close()
    // Clearing the field makes any later disconnect do nothing.
    gatt = null
  }

  override fun onConnectionStateChange(gatt: BluetoothGatt?, status: Int, newState: Int) {
    when (newState) {
      BluetoothProfile.STATE_CONNECTED -> gatt?.discoverServices()
      BluetoothProfile.STATE_DISCONNECTED -> disconnect()
      else -> {}
    }
  }

  fun connect(bleAddress: String): BluetoothGatt {
    val device = bluetoothAdapter.getRemoteDevice(bleAddress)
    val type = device.type
    gatt = device.connectGatt(appContext, false, this, BluetoothDevice.TRANSPORT_LE)
    Log.i(TAG, "Connecting to device ${type}")

    return gatt!!
  }


}

package app.ble

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.util.Log
import ble.device.BleDeviceInfo
import device.info.DeviceInfo
import java.util.Locale
import java.util.UUID
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Reads the model number and PnP ID characteristics from the Device Information service, then
 * resumes the waiting coroutine with the collected values.
 */
class DeviceInfoGattCallback(context: Context) : BleGattCallback(context) {

  private val TAG = DeviceInfoGattCallback::class.simpleName

  val deviceInfo = BleDeviceInfo()

  var continuation: Continuation<BleDeviceInfo>? = null

  companion object {
    val DEVICE_INFO_SERVICE_UUID: UUID = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb")
    val CHARACTERISTIC_MODEL_CODE_UUID: UUID = UUID.fromString("00002a24-0000-1000-8000-00805f9b34fb")
    val CHARACTERISTIC_PNP_ID_UUID: UUID = UUID.fromString("00002a50-0000-1000-8000-00805f9b34fb")
  }

  val wantedUuids = listOf(CHARACTERISTIC_MODEL_CODE_UUID, CHARACTERISTIC_PNP_ID_UUID)

  /**
   * A link that fails or drops before the reads end (not one closed by disconnect) resumes the
   * waiting coroutine with what was read so far.
   */
  override fun onConnectionStateChange(gatt: BluetoothGatt?, status: Int, newState: Int) {
    val dropped = newState == BluetoothProfile.STATE_DISCONNECTED && this.gatt != null
    super.onConnectionStateChange(gatt, status, newState)
    if (dropped) continuation?.resume(deviceInfo)
  }

  /**
   * With no such service this resumes the continuation at once with the empty device info, which
   * the caller then rejects.
   */
  override fun onServicesDiscovered(gatt: BluetoothGatt?, status: Int) {
    val address = gatt?.device?.address
    val deviceInfoService =
      gatt?.services?.filter { it.uuid == DEVICE_INFO_SERVICE_UUID } ?: emptyList()

    Log.i(TAG, "${deviceInfoService.size} device info services discovered")
    if (deviceInfoService.isEmpty()) {
      Log.i(TAG, "No services found for device $address")
      continuation?.resume(deviceInfo)
      return
    } else {
      for (s in deviceInfoService) {
        val characteristics = s.characteristics
        Log.i(TAG, "${characteristics.size} characteristics discovered ${s.uuid}")

        for (ch in characteristics) {
          if ((ch.properties and BluetoothGattCharacteristic.PROPERTY_READ) != 0) {
            this.characteristics.add(ch)
          } else {
            Log.i(TAG, "Characteristic is Not Readable ${ch.instanceId}")
          }
        }
      }
    }
    // read all the characteristics of this service and set it in the deviceInfo object
    // through the onCharacteristicRead()

    readNextCharacteristic()
  }

  /**
   * GATT allows one outstanding read, so each read starts only after the previous
   * onCharacteristicRead, and the list is the queue. Unwanted entries are skipped by recursion, so
   * the depth grows with the number of skipped characteristics.
   */
  private fun readNextCharacteristic() {
    if (characteristics.isNotEmpty()) {
      val ch = characteristics.removeFirst()
      if (wantedUuids.contains(ch.uuid)) {
        gatt?.readCharacteristic(ch)
      } else {
        readNextCharacteristic()
      }
    } else {
      // finished reading all the characteristics
      // return the device info object to the callback
      continuation?.resume(deviceInfo)
    }
  }

  override fun onCharacteristicRead(
    gatt: BluetoothGatt?,
    characteristic: BluetoothGattCharacteristic?,
    status: Int
  ) {
    // A null value is treated as empty bytes, so the text string is empty rather than null.
    val text = DeviceInfo.instance.toText(characteristic?.value ?: "".toByteArray())
    Log.i(
      TAG,
      "Characteristic Read ${characteristic?.uuid} byteSize: ${characteristic?.value?.size} " +
          "Value ${text} descriptors ${characteristic?.descriptors?.size}"
    )

    // 2a24 model number string
    if (characteristic?.uuid == CHARACTERISTIC_MODEL_CODE_UUID) {
      deviceInfo.modelCode = text
    } else if (characteristic?.uuid == CHARACTERISTIC_PNP_ID_UUID) {
      val value = characteristic?.value
      val data =
        (characteristic?.value ?: "".toByteArray()).joinToString(":") { "%02X".format(it) }

      // Only an exact 6-byte value is stored, for example bytes 01 02 03 04 05 06 becoming
      // "01:02:03:04:05:06". Other lengths and the all-zero value are ignored.
      if (value != null && value.size == 6 && data != "00:00:00:00:00:00") {
        // a 6-byte value that is not all zeros is stored as the classic MAC address
        deviceInfo.classicMacAddress = data.uppercase(Locale.getDefault())
      }
    }

    // Runs whatever the read status, so a failed read still advances the queue.
    readNextCharacteristic()
  }
}

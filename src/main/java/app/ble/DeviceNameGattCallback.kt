package app.ble

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.util.Log
import ble.device.GenericAccess
import device.info.DeviceInfo
import java.util.UUID
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Reads the Device Name characteristic from the Generic Access service and resumes the waiting
 * coroutine with it.
 */
class DeviceNameGattCallback(context: Context) : BleGattCallback(context) {

  private val TAG = DeviceNameGattCallback::class.simpleName

  val deviceName = GenericAccess()

  var continuation: Continuation<GenericAccess>? = null

  companion object {
    val GENERIC_ACCESS_SERVICE_UUID: UUID = UUID.fromString("00001800-0000-1000-8000-00805f9b34fb")
    private val CHARACTERISTIC_DEVICE_NAME_UUID: UUID = UUID.fromString("00002a00-0000-1000-8000-00805f9b34fb")
  }
  val wantedUuids = listOf(CHARACTERISTIC_DEVICE_NAME_UUID)

  // service 1800 - Generic Access
  // characteristic 2a00 - Device Name

  /**
   * A link that fails or drops before the read ends (not one closed by disconnect) resumes the
   * waiting coroutine with what was read so far.
   */
  override fun onConnectionStateChange(gatt: BluetoothGatt?, status: Int, newState: Int) {
    val dropped = newState == BluetoothProfile.STATE_DISCONNECTED && this.gatt != null
    super.onConnectionStateChange(gatt, status, newState)
    if (dropped) continuation?.resume(deviceName)
  }

  override fun onServicesDiscovered(gatt: BluetoothGatt?, status: Int) {
    val address = gatt?.device?.address
    val genericAccessService =
      gatt?.services?.filter { it.uuid == GENERIC_ACCESS_SERVICE_UUID } ?: emptyList()

    Log.i(TAG, "${genericAccessService.size} services discovered")
    if (genericAccessService.isEmpty()) {
      Log.i(TAG, "No services found for device $address")
      continuation?.resume(deviceName)
      return
    } else {
      for (s in genericAccessService) {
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
    // read all the characteristics of this service and set it in the deviceName object
    // through the onCharacteristicRead()

    readNextCharacteristic()
  }

  /**
   * Drains the queue one read at a time, since only one GATT read may be pending. Non-matching
   * characteristics are dropped by recursion without a read.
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
      // return the device name object to the callback
      continuation?.resume(deviceName)
    }
  }


  override fun onCharacteristicRead(
    gatt: BluetoothGatt?,
    characteristic: BluetoothGattCharacteristic?,
    status: Int
  ) {
    val text = DeviceInfo.instance.toText(characteristic?.value ?: "".toByteArray())
    Log.i(
      TAG,
      "Characteristic Read ${characteristic?.uuid} byteSize: ${characteristic?.value?.size} " +
          "Value ${text} descriptors ${characteristic?.descriptors?.size}"
    )

    // The stored name is the raw bytes read as text, one character per byte.
    if (characteristic?.uuid == CHARACTERISTIC_DEVICE_NAME_UUID) {
      val name =
        DeviceInfo.instance.toText(characteristic?.value ?: "".toByteArray())
      deviceName.deviceName = name
    }
    // Advances even when the read status reports failure, so the queue always drains.
    readNextCharacteristic()
  }

  /**
   * The continuation is set before connectGatt so callbacks arriving early can resume it. It
   * resumes after discovery and every queued read finish, or when the link fails or drops.
   */
  suspend fun connectAndAwait(device: BluetoothDevice): GenericAccess {
    return suspendCoroutine { continuation ->
      this.continuation = continuation
      Log.i(TAG, "Connecting to device ${device.type}")
      gatt = device.connectGatt(appContext, false, this, BluetoothDevice.TRANSPORT_LE)
      gatt!!
    }
  }
}

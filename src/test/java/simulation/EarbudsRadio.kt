package simulation

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import org.robolectric.Shadows.shadowOf

/**
 * The phone's Bluetooth radio for the simulated earbuds, made of Robolectric's Bluetooth shadows
 * (test scope, hence here and not in stubs/): the LE scanner reports each switched-on pair in
 * [SimulatedEarbuds.inRange] with its manufacturer data, and a GATT connection to a pair answers
 * the reads from the pair's GATT values. Answers come later on the main looper, as a radio's do.
 */
object EarbudsRadio {

    /** Switches Bluetooth on and puts the earbuds in range on the air. */
    fun switchOn(context: Context) {
        val adapter = (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        // Only when off. The broadcast tells registered ACTION_STATE_CHANGED receivers, such as
        // GaiaClientService's, that Bluetooth is on.
        if (!adapter.isEnabled) {
            shadowOf(adapter).setEnabled(true)
            context.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON))
        }
        val scanner = shadowOf(adapter.bluetoothLeScanner)
        // Pairs that are switched off are neither advertised nor connectable.
        for (earbuds in SimulatedEarbuds.inRange.filter { it.isPoweredOn }) {
            val device = adapter.getRemoteDevice(earbuds.bleAddress)
            val data = earbuds.manufacturerData
            val id = SimulatedEarbuds.MANUFACTURER_ID
            // AD structure: the length byte counts the 0xFF type byte, the two ID bytes and the
            // data, hence +3 (5 data bytes give length 8). The ID is written low byte first.
            val advertisement = byteArrayOf((data.size + 3).toByte(), 0xFF.toByte(), id.toByte(), (id shr 8).toByte()) + data
            scanner.addScanResult(ScanResult(device, ScanRecord.parseFromBytes(advertisement), -50, 0L))
            // The interceptor runs when the app connects, not now. A pair switched off after the
            // scan therefore refuses the link (checked at the top of answer).
            shadowOf(device).setGattConnectionInterceptor { gatt -> answer(gatt, earbuds) }
        }
    }

    /** A GATT link to switched-on earbuds comes up and offers their services. */
    private fun answer(gatt: BluetoothGatt, earbuds: SimulatedEarbuds) {
        if (!earbuds.isPoweredOn) return
        val link = shadowOf(gatt)
        for ((serviceUuid, values) in earbuds.gattValues) {
            val service = BluetoothGattService(serviceUuid, BluetoothGattService.SERVICE_TYPE_PRIMARY)
            for ((uuid, value) in values) {
                val characteristic = BluetoothGattCharacteristic(
                    uuid, BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ,
                )
                // Values are set before the services are offered, so discovery already finds them
                // filled in.
                characteristic.value = value
                service.addCharacteristic(characteristic)
            }
            link.addDiscoverableService(service)
        }
        // Wrapping the app's callback makes every answer arrive on a later main-looper turn.
        link.setGattCallback(Delayed(link.gattCallback))
        // Posted so the connection does not come up inside the app's connectGatt call.
        main.post { gatt.connect() }
    }

    private val main get() = Handler(Looper.getMainLooper())

    /** Hands the app's callback each answer on the main looper instead of inside the request. */
    private class Delayed(private val app: BluetoothGattCallback) : BluetoothGattCallback() {
        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            main.post { app.onConnectionStateChange(gatt, status, newState) }
        }

        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
            main.post { app.onServicesDiscovered(gatt, status) }
        }

        override fun onCharacteristicRead(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, value: ByteArray, status: Int) {
            main.post { app.onCharacteristicRead(gatt, characteristic, value, status) }
        }
    }
}

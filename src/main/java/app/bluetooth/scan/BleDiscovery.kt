/*
 * Collects nearby BLE devices whose base model code is in ModelCodeParser.colorVariantModelCodes
 * and reports them to registered listeners. Each scan result carrying manufacturer data under id
 * 92 starts a coroutine on the main dispatcher. That coroutine reads device information over GATT,
 * then reads the name of each accepted device. Accepted devices go into discoveredDevices and to
 * each listener's onItem. pendingAddresses tracks reads in flight, and finishScanRound either
 * reports the whole map through onItems or, while reads are pending, reschedules itself through a
 * ClearPendingScanTask timer.
 */
package app.bluetooth.scan

import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.content.Context
import android.util.Log
import app.ble.BleGattCallback
import app.ble.DeviceInfoGattCallback
import app.ble.DeviceNameGattCallback
import device.DeviceCallback
import device.info.ModelCodeParser
import device.info.OblalinStorage
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ble.device.BleDeviceInfo
import ble.device.BtDevice
import java.util.Timer
import kotlin.coroutines.suspendCoroutine

class BleDiscovery(
    val context: Context,
    oblalinStorage: OblalinStorage,
    val coroutineScope: CoroutineScope,
    val mainDispatcher: CoroutineDispatcher
) : BleGattCallback(context) {
    var scanning = false
    /**
     * Holds the timer that ends the round; null means no timer is running, which the read
     * coroutines check before ending the round themselves.
     */
    var scanTimer: Timer? = null

    /**
     * Accepted devices keyed by LE address; an address here is not read again. Rejected devices
     * are not recorded, so their next advertisement starts a fresh read.
     */
    var discoveredDevices: MutableMap<String, BtDevice> = mutableMapOf()

    /**
     * Callbacks keyed by a name; each gets onItem per accepted device, onItems at the end of a
     * round and onRemove when the scan fails.
     */
    val listeners = mutableMapOf<String, DeviceCallback>()

    /**
     * Addresses whose GATT reads are in progress. The timer tasks and the read coroutines use this
     * set on the main dispatcher.
     */
    @Volatile
    internal var pendingAddresses = mutableSetOf<String>()

    internal val scanCallback = object : ScanCallback() {
        override fun onScanResult(callbackType: Int, result: ScanResult?) {
            Log.i(TAG, "onScanResult name = ${result?.device?.name}, address = ${result?.device?.address}")
            // Only devices advertising manufacturer-specific data for company id 92 are read
            if (result?.device != null && result.scanRecord?.getManufacturerSpecificData(92) != null) {
                // Moving to the main dispatcher keeps every read and write of the map and set on
                // one thread.
                coroutineScope.launch(mainDispatcher) {
                    if (!discoveredDevices.containsKey(result.device.address) &&
                        !pendingAddresses.contains(result.device.address)) {
                        Log.i(TAG, "Reading DeviceInfoData for device ${result.device.address}")
                        // The inner coroutine checks again because another result for the same
                        // address may have started its read between the outer check and this
                        // launch.
                        coroutineScope.launch(mainDispatcher) {
                            if (discoveredDevices.containsKey(result.device.address) ||
                                pendingAddresses.contains(result.device.address)) {
                                return@launch
                            }
                            Log.i(TAG, "Reading DeviceInfoData for device ${result.device.address}")
                            // Marked before suspending, so results for this address that arrive
                            // during the GATT reads are skipped.
                            pendingAddresses.add(result.device.address)
                            val deviceInfoGattCallback = DeviceInfoGattCallback(context)
                            // Suspends until the continuation stored on the callback is resumed;
                            // connect runs only after the continuation is stored. The result may
                            // be null.
                            val deviceInfo = suspendCoroutine<BleDeviceInfo?> { continuation ->
                                deviceInfoGattCallback.deviceInfo.address = result.device.address
                                deviceInfoGattCallback.continuation = continuation
                                deviceInfoGattCallback.deviceInfo.gatt = deviceInfoGattCallback.connect(result.device.address)
                            }
                            // A missing model code is parsed as an empty string.
                            val baseModelCode = ModelCodeParser.getBaseModelCode(deviceInfo?.modelCode ?: "")
                            // Accepted only when the device reported a non-empty classic MAC
                            // address and its base model code is a colour variant code.
                            if (!deviceInfo?.classicMacAddress.isNullOrEmpty() && ModelCodeParser.colorVariantModelCodes.contains(baseModelCode)) {
                                val btDevice = BtDevice.from(result.device)
                                btDevice.bleDeviceInfo = deviceInfo
                                // The info connection is closed before the name connection opens,
                                // so this coroutine holds one GATT connection at a time.
                                deviceInfoGattCallback.disconnect()
                                // Get genericAccessData containing the device name
                                val deviceNameGattCallback = DeviceNameGattCallback(context)
                                val genericAccess = deviceNameGattCallback.connectAndAwait(result.device)
                                btDevice.deviceName = genericAccess?.deviceName ?: ""
                                deviceNameGattCallback.disconnect()
                                discoveredDevices[result.device.address] = btDevice
                                listeners.forEach { listener ->
                                    listener.value.onItem(btDevice)
                                }
                            } else {
                                deviceInfoGattCallback.disconnect()
                            }
                            // Removed on both paths, before the end-of-round check below.
                            pendingAddresses.remove(result.device.address)
                            // scanTimer is null only after finishScanRound has reported with
                            // nothing pending; the last late read to finish then reports the list
                            // again. While a timer exists, its task ends the round instead.
                            if (scanTimer == null && pendingAddresses.isEmpty()) {
                                finishScanRound()
                            }
                            Log.d(TAG, "DeviceInfoData = $deviceInfo")
                        }
                    }
                }
            }
        }

        override fun onScanFailed(errorCode: Int) {
            Log.d(TAG, "onScanFailed with code $errorCode")

            scanning = false

            listeners.forEach { listener ->
                listener.value.onRemove(errorCode.toString())
            }
        }
    }

    /**
     * With nothing pending, this cancels the timer and gives all discovered devices to the
     * listeners. Otherwise it replaces the timer with a 5000 ms ClearPendingScanTask that runs
     * this again. The timer tasks call it on the main dispatcher.
     */
    internal fun finishScanRound() {
        Log.d(TAG, "finishScanRound pendingAddresses = ${pendingAddresses.size} scanTimer = $scanTimer")
        // Example: two reads pending at timeout cancel the old timer and set a
        // ClearPendingScanTask; when it fires it empties pendingAddresses and calls this again,
        // which then takes this branch.
        if (pendingAddresses.isEmpty()) {
            scanning = false
            scanTimer?.cancel()
            scanTimer = null

            // The list holds every device in discoveredDevices, which nothing here clears, so
            // earlier rounds' devices are reported too.
            listeners.forEach { listener ->
                listener.value.onItems(discoveredDevices.values.toList())
            }
        } else {
            scanTimer?.cancel()
            scanTimer = null

            val clearPendingTask = Timer()
            clearPendingTask.schedule(ClearPendingScanTask(this), 5000L)
            scanTimer = clearPendingTask
        }
    }

    companion object {
        val TAG = BleDiscovery::class.simpleName
    }
}

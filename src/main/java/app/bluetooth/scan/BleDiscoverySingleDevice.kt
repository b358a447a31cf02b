/*
 * Scans for one specific device and reports it, or an empty result, to registered listeners. Each
 * scan result with manufacturer data under id 92 starts a main-dispatcher coroutine that reads
 * device information over GATT and compares an address with targetAddress. A match whose model
 * code is a colour variant also has its name read, is stored in singleDevice and ends the scan.
 * startDiscovering must run first: it sets the target, turns on matchByAddress, starts the timeout
 * timer and starts the LE scan. finishScan stops scanning and either reports zero or one device
 * or, when nothing was found and reads are pending, waits 5000 ms more through
 * SingleDeviceClearPendingTask.
 */
package app.bluetooth.scan

import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.util.Log
import app.ble.BleGattCallback
import app.ble.DeviceInfoGattCallback
import app.ble.DeviceNameGattCallback
import device.DeviceCallback
import com.soldelor.oblalin.ui.setup.SetupViewModel
import device.info.ModelCodeParser
import device.info.OblalinStorage
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ble.device.BleDeviceInfo
import ble.device.BtDevice
import java.util.Timer
import kotlin.coroutines.suspendCoroutine

class BleDiscoverySingleDevice(
    val context: Context,
    oblalinStorage: OblalinStorage,
    val coroutineScope: CoroutineScope,
    val mainDispatcher: CoroutineDispatcher
) : BleGattCallback(context) {
    private var scanning = false
    /**
     * The timeout or clear-pending timer currently running; null once finishScan has reported.
     */
    private var scanTimer: Timer? = null

    /**
     * The matched device; once set, no new reads start and finishScan reports it.
     */
    private var singleDevice: BtDevice? = null
    /**
     * Chooses which address is compared with targetAddress: the classic MAC from the device info
     * while true, the LE scan address while false. Only startDiscovering sets it true and
     * finishScan resets it.
     */
    private var matchByAddress: Boolean = false

    private val listeners = mutableMapOf<String, DeviceCallback>()

    /**
     * Addresses with reads in flight; finishScan waits on this set before reporting an empty
     * result.
     */
    @Volatile
    internal var pendingAddresses = mutableSetOf<String>()

    var targetAddress: String = ""

    internal val scanCallback = object : ScanCallback() {
        override fun onScanResult(callbackType: Int, result: ScanResult?) {
            Log.i(TAG, "onScanResult name = ${result?.device?.name}, address = ${result?.device?.address}")
            // Only devices advertising manufacturer-specific data for company id 92 are read
            if (result?.device != null && result.scanRecord?.getManufacturerSpecificData(92) != null) {
                    coroutineScope.launch(mainDispatcher) {
                        // Once a device has been matched, later results are ignored.
                        if (singleDevice == null) {
                            Log.i(TAG, "Reading DeviceInfoData for device ${result.device.address}")
                            coroutineScope.launch(mainDispatcher) {
                                // Checked again inside, since another coroutine may have matched a
                                // device or started this address's read in between.
                                if (singleDevice != null || pendingAddresses.contains(result.device.address)) {
                                    return@launch
                                }
                                Log.i(TAG, "Reading DeviceInfoData for device ${result.device.address}")
                                pendingAddresses.add(result.device.address)
                                val deviceInfoGattCallback = DeviceInfoGattCallback(context)
                                val address = result.device.address
                                // Suspends until the continuation stored on the callback is
                                // resumed; the address is copied first and connect runs last,
                                // after the continuation is stored.
                                val deviceInfo = suspendCoroutine<BleDeviceInfo?> { continuation ->
                                    val info = deviceInfoGattCallback.deviceInfo
                                    info.address = address
                                    deviceInfoGattCallback.continuation = continuation
                                    info.gatt = deviceInfoGattCallback.connect(address)
                                }
                                val baseModelCode = ModelCodeParser.getBaseModelCode(deviceInfo?.modelCode ?: "")
                                // Example: with matchByAddress true, a device whose info reports
                                // the target as its classic MAC matches even though its LE address
                                // differs; a read that completes after finishScan compares its LE
                                // address instead.
                                val classicMacAddress =
                                    if (matchByAddress)
                                        deviceInfo?.classicMacAddress
                                    else
                                        result.device.address

                                Log.d(TAG, "result.device.address = ${result.device.address} classicMacAddress = $classicMacAddress target address = $targetAddress")
                                // Even when matching on the LE address, the device must have
                                // reported a non-empty classic MAC.
                                if (!deviceInfo?.classicMacAddress.isNullOrEmpty() && classicMacAddress == targetAddress) {

                                    if (ModelCodeParser.colorVariantModelCodes.contains(baseModelCode)) {
                                        val btDevice = BtDevice.from(result.device)
                                        btDevice.bleDeviceInfo = deviceInfo
                                        deviceInfoGattCallback.disconnect()
                                        // Get genericAccessData containing the device name
                                        val deviceNameGattCallback = DeviceNameGattCallback(context)
                                        val genericAccess = deviceNameGattCallback.connectAndAwait(result.device)
                                        btDevice.deviceName = genericAccess?.deviceName ?: ""
                                        deviceNameGattCallback.disconnect()
                                        singleDevice = btDevice
                                        // finishScan runs while this address is still pending;
                                        // with singleDevice set it takes the reporting branch,
                                        // clears pendingAddresses and sends a one-device list, so
                                        // the removal below finds nothing.
                                        finishScan()
                                    } else {
                                        deviceInfoGattCallback.disconnect()
                                    }
                                } else {
                                    deviceInfoGattCallback.disconnect()
                                }

                                pendingAddresses.remove(result.device.address)
                                // With no match, no timer and no other reads left, the scan ends
                                // with an empty list; while a timer exists, its task calls
                                // finishScan instead.
                                if (singleDevice == null && scanTimer == null && pendingAddresses.isEmpty()) {
                                    finishScan()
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
     * Stops the scanner and resets the flags before choosing a branch. Example: a timeout with no
     * match and one read pending schedules the clear-pending task; 5000 ms later it empties the
     * set and calls this again, which then reports an empty list.
     */
    internal fun finishScan() {
        Log.d(TAG, "finishScan pendingAddresses = ${pendingAddresses.size} scanTimer = $scanTimer")
        stopScan2()
        scanTimer?.cancel()
        scanTimer = null
        scanning = false
        matchByAddress = false

        if (singleDevice == null && pendingAddresses.isNotEmpty()) {
            val singleDeviceClearPendingTask = Timer()
            singleDeviceClearPendingTask.schedule(SingleDeviceClearPendingTask(this), 5000L)
            scanTimer = singleDeviceClearPendingTask
        } else {
            val list = mutableListOf<BtDevice>()
            singleDevice?.let {
                list.add(it)
            }
            // Cleared so reads still in flight are no longer counted once the result is reported.
            pendingAddresses.clear()

            listeners.forEach { listener ->
                listener.value.onItems(list)
            }
        }
    }

    /**
     * Scans for the device whose classic address is [deviceAddress] and tells [observer] what the
     * scan found; the scan ends when the device is found or after 12 seconds.
     */
    fun startDiscovering(deviceAddress: String, observer: DeviceCallback) {
        targetAddress = deviceAddress
        matchByAddress = true
        singleDevice = null
        // An observer with the same name replaces the earlier one.
        listeners[observer.getName()] = observer
        // Stored in scanTimer so finishScan can cancel it when a device is found first.
        scanTimer = Timer().apply { schedule(SingleDeviceScanTimeoutTask(this@BleDiscoverySingleDevice), 12000L) }
        scanning = true
        // The filter has no criteria, so every advertisement reaches scanCallback, which does the
        // filtering. With a null scanner no scan starts, and only the timeout ends the attempt.
        bluetoothAdapter.bluetoothLeScanner?.startScan(listOf(ScanFilter.Builder().build()), ScanSettings.Builder().build(), scanCallback)
    }

    fun removeListener(callback: DeviceCallback) {
        listeners.remove(SetupViewModel.TAG!!)
    }

    fun stopScan2() {
        // Passes the same callback object that started the scan, which is how the scanner
        // identifies the scan to stop.
        bluetoothAdapter.bluetoothLeScanner?.stopScan(scanCallback)
    }

    companion object {
        val TAG = BleDiscoverySingleDevice::class.simpleName
    }
}

/*
 * Starts a BLE scan for setup, or joins one already running, and sets onComplete as the discovery
 * callback's timeout action. A new scan disconnects devices found earlier, empties the device
 * collections, starts an unfiltered scan that a timer task stops after 12 seconds, and clears
 * every listener. If a scan is already running, only this callback is cleared.
 */
package app.setup.ui

import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanSettings
import app.bluetooth.scan.BleScanTimeoutTask
import com.soldelor.oblalin.ui.setup.SetupViewModel
import java.util.Date
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.Timer

fun startDiscoveryCoroutine(viewModel: SetupViewModel, onComplete: () -> Unit) {
    viewModel.discoveryStartTime = Date()

    val bleDiscovery = viewModel.bleDiscovery
    val callback = viewModel.discoveryCallback
    callback.onTimeout = onComplete

    // putIfAbsent keeps any listener already registered under the tag, and TAG!! throws if the tag
    // is null.
    bleDiscovery.listeners.putIfAbsent(SetupViewModel.TAG!!, callback)

    if (!bleDiscovery.scanning) {
        for ((_, device) in bleDiscovery.discoveredDevices) {
            device.bleDeviceInfo?.gatt?.disconnect()
        }
        bleDiscovery.discoveredDevices = LinkedHashMap()
        bleDiscovery.pendingAddresses = LinkedHashSet()

        // Stop scanning after 12 seconds
        val timer = Timer().apply { schedule(BleScanTimeoutTask(bleDiscovery), 12000L) }
        bleDiscovery.scanTimer = timer

        val scanFilters = listOf(ScanFilter.Builder().build())
        val scanSettings = ScanSettings.Builder().build()
        bleDiscovery.bluetoothAdapter.bluetoothLeScanner?.startScan(scanFilters, scanSettings, bleDiscovery.scanCallback)

        bleDiscovery.scanning = true

        for ((_, cb) in bleDiscovery.listeners) {
            cb.onClear()
        }
    } else {
        callback.onClear()
    }
}

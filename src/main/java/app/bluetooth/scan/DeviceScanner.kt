package app.bluetooth.scan

import android.content.Context
import android.util.Log
import events.DeviceEventListeners
import ble.device.BtDevice
import device.DeviceCallback
import device.info.OblalinStorage
import java.util.Timer
import discovery.DeviceModel
import discovery.DiscoveryError

/**
 * Collects discovery results keyed by Bluetooth address and fans them out to every registered
 * DeviceCallback; the oblalinStorage parameter is accepted but not kept.
 */
class DeviceScanner(
    val context: Context,
    oblalinStorage: OblalinStorage
) {
    val logTag = DeviceScanner::class.simpleName

    private var scanning = false
    private var scanTimer: Timer? = null
    private var foundDevices = mutableMapOf<String, BtDevice>()
    private val listeners: MutableMap<String, DeviceCallback> = mutableMapOf()

    val scanCallback = object : DeviceEventListeners<Void, DeviceModel, DiscoveryError> {

        override fun onComplete(info: Void?) {
            Log.d(logTag, "on device discovery finish")
            finishScan()
        }

        override fun onResult(info: DeviceModel?) {
            Log.d(logTag, "on device found ${info?.device}")

            info?.let {
                val btDevice = BtDevice(it.bluetoothAddress, it.name, 10)
                // putIfAbsent keeps the first BtDevice seen for an address, so repeat reports
                // never replace it, yet listeners still get onItem for each report.
                foundDevices.putIfAbsent(it.bluetoothAddress, btDevice)

                // Listeners are copied before iterating so a callback that registers or removes a
                // listener does not break the loop.
                val cbs = listeners.values.toMutableList()

                for (cb in cbs) {
                    cb.onItem(btDevice)
                }
            }
        }

        override fun onError(status: DiscoveryError?) {
            Log.e(logTag, "ble status $status")
            // A null status is reported to listeners as DISCOVERY_FAILED.
            val error = status ?: DiscoveryError.DISCOVERY_FAILED
            scanning = false
            scanTimer?.cancel()
            scanTimer = null

            val cbs = listeners.values.toMutableList()

            for (cb in cbs) {
                cb.onRemove(error.toString())
            }
        }
    }

    /**
     * Called both on discovery completion and by ScanTimeoutTask, so it can run twice; each run
     * sends every listener the full accumulated device list.
     */
    fun finishScan() {
        scanning = false
        scanTimer?.cancel()
        scanTimer = null

        // foundDevices is never cleared here, so devices from earlier scans stay in the list.
        val devices = foundDevices.values.toMutableList()
        val cbs = listeners.values.toMutableList()

        for (cb in cbs) {
            cb.onItems(devices)
        }
    }
}

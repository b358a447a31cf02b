/*
 * Runs a device discovery and reports its results to registered DeviceCallbacks. startLegacyScan
 * registers a callback, arms a Timer and sends a DiscoveryRequest whose events arrive at
 * scanCallback. Each found device goes to every listener through onItem right away. The collected
 * devices go out through onItems from finishScan, which is called on discovery success or by
 * ScanTimeoutTask. On error the timer is cancelled and each listener gets the error text through
 * onRemove.
 */
package app.bluetooth.scan

import android.content.Context
import android.util.Log
import com.qualcomm.qti.gaiaclient.core.requests.DeviceEventListeners
import com.qualcomm.qti.gaiaclient.core.requests.DiscoveryRequest
import com.qualcomm.qti.gaiaclient.core.requests.RequestManager
import ble.device.BtDevice
import device.DeviceCallback
import device.info.OblalinStorage
import java.util.Timer
import com.qualcomm.qti.gaiaclient.core.data.DeviceModel
import com.qualcomm.qti.gaiaclient.core.data.DiscoveryError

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
    /**
     * Keyed by Bluetooth address; putIfAbsent keeps the first BtDevice seen for an address.
     */
    private var foundDevices = mutableMapOf<String, BtDevice>()
    /**
     * Keyed by getName(), so registering a second callback with the same name replaces the first
     * one.
     */
    val listeners: MutableMap<String, DeviceCallback> = mutableMapOf()

    val scanCallback = object : DeviceEventListeners<Void, DeviceModel, DiscoveryError> {

        override fun onSuccess(info: Void?) {
            Log.d(logTag, "on device discovery finish")
            finishScan()
        }

        override fun onProgress(info: DeviceModel?) {
            Log.d(logTag, "on device found ${info?.bluetoothAddress}")

            info?.let {
                val btDevice = BtDevice(it.bluetoothAddress, it.name, 10)
                // A repeated address leaves the stored entry as it is, but listeners still get
                // onItem for the new report.
                foundDevices.putIfAbsent(it.bluetoothAddress, btDevice)

                // Listeners are copied first, so the loop walks a fixed list even if a callback
                // changes the map.
                val cbs = listeners.values.toMutableList()

                for (cb in cbs) {
                    cb.onItem(btDevice)
                }
            }
        }

        override fun onError(status: DiscoveryError?) {
            Log.e(logTag, "ble status $status")
            // A null status is reported as DISCOVERY_FAILED.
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
     * Registers the callback, tells it the scan starts, and runs a classic discovery that ends
     * with the discovery or, at the latest, after SCAN_TIMEOUT_MS.
     */
    fun startLegacyScan(callback: DeviceCallback?, requestManager: RequestManager) {
        callback?.let {
            listeners[it.getName()] = it
            it.onClear()
        }
        scanning = true
        // Cancelling any earlier timer leaves only one pending timeout, which calls finishScan
        // after 12000 ms on the Timer's own thread.
        scanTimer?.cancel()
        scanTimer = Timer().apply { schedule(ScanTimeoutTask(this@DeviceScanner), SCAN_TIMEOUT_MS) }
        requestManager.sendRequest(context, DiscoveryRequest(scanCallback))
    }

    fun finishScan() {
        scanning = false
        scanTimer?.cancel()
        scanTimer = null

        val devices = foundDevices.values.toMutableList()
        val cbs = listeners.values.toMutableList()

        for (cb in cbs) {
            cb.onItems(devices)
        }
    }

    companion object {
        const val SCAN_TIMEOUT_MS = 12_000L
    }
}

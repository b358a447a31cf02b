package com.soldelor.oblalin.ui.setup

import android.app.Application
import android.bluetooth.BluetoothDevice
import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsLogger
import app.bluetooth.scan.BleDiscovery
import app.bluetooth.scan.BleDiscoverySingleDevice
import app.db.entity.BLEDevice
import app.ble.DeviceType
import connection.DeviceConnector
import app.locate.ConnectionState
import app.locate.DeviceListRepository
import app.locate.addDeviceToCache
import com.qualcomm.qti.gaiaclient.core.requests.RequestManager
import app.setup.ui.CallbackTimerTask
import app.setup.ui.startDiscoveryCoroutine
import ble.device.BtDevice
import device.DeviceCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Date
import java.util.Timer
import upgrade.UpgradeRepository

/**
 * ViewModel that handles an attempt to discover and connect to a device as part of initial setup.
 *
 * @see BleDiscovery discovery service that finds Bluetooth devices nearby
 * @see DeviceListRepository repository that caches the device list and connects to devices
 */
class SetupViewModel(
    application: Application,
    val deviceListRepository: DeviceListRepository,
    val upgradeRepository: UpgradeRepository,
    val analyticsHandler: AnalyticsLogger,
    val bleDiscovery: BleDiscovery,
    val bleDiscoverySingleDevice: BleDiscoverySingleDevice,
    val coroutineScope: CoroutineScope,
    val mRequestManager: RequestManager,
) : AndroidViewModel(application) {

    // Device being set up.
    var device: BtDevice? = null

    /**
     * Set when discovery starts, and used to measure lookingRunTime and the retry delay.
     */
    var discoveryStartTime: Date? = null

    var lastFailureTime: Date? = null

    var connectStartTime: Date? = null

    var bluetoothDevice: BluetoothDevice? = null

    // screen name
    val screenName = "ADD_010_Looking_for_Devices"

    // A collection of BtDevice objects discovered while viewing the looking for devices screen.
    var discoveredDevices = mutableStateOf<Map<String, BtDevice>>(emptyMap())

    /**
     * Observable connection state, starting as NOT_FOUND until a connect attempt begins.
     */
    var connectionState = mutableStateOf(ConnectionState.NOT_FOUND)

    // Is the ViewModel currently scanning for Bluetooth devices.
    var scanning = mutableStateOf(true)

    var retryDuration: Long? = 0
    var connectDuration: Long? = 0

    fun connectCachedDevice(context: Context): Boolean {
        connectStartTime = Date()
        val macAddress = device?.bleDeviceInfo?.classicMacAddress
        if (!macAddress.isNullOrEmpty()) {
            if (DeviceConnector.canConnect(context, macAddress)) {
                // Only the MAC address is null-checked above, so a missing bleDeviceInfo or
                // modelCode throws here.
                val modelCode = device!!.bleDeviceInfo!!.modelCode!!
                val bleDevice = BLEDevice(
                    bluetoothAddress = macAddress,
                    name = device!!.deviceName,
                    deviceType = DeviceType.DISCOVERED,
                    model = modelCode,
                )
                // The cache add, the upgrade job and the connect run as separate launches, so
                // their completion order is not fixed relative to each other or to the state
                // updates below.
                deviceListRepository.coroutineScope.launch {
                    addDeviceToCache(deviceListRepository, bleDevice)
                }
                upgradeRepository.let { repo ->
                    repo.coroutineScope.launch(repo.ioDispatcher) {
                        repo.upgradeCoroutine(bleDevice)
                    }
                }
                coroutineScope.launch {
                    DeviceConnector.connectDevice(context, mRequestManager, macAddress)
                }
                // The UI state is set to CONNECTING before the connect result arrives; the
                // callback passed to connectToDevice reports the outcome later.
                connectionState.value = ConnectionState.CONNECTING
                deviceListRepository.updateConnectionStatus(macAddress, ConnectionState.CONNECTING)
                deviceListRepository.startScan()
                deviceListRepository.connectToDevice(
                    BtDevice(
                        macAddress = macAddress,
                        deviceName = device!!.deviceName,
                    ),
                    callback = { success ->
                        coroutineScope.launch {
                            addToCacheAndConnectCoroutine(success, context, macAddress)
                        }
                    },
                )
                // This measures only the time taken to start the connection, since the connect
                // work runs in launched coroutines and is not awaited.
                connectStartTime?.let {
                    connectDuration = Date().time - it.time
                }
                return true
            } else {
                // A device that is not connectable records the failure time, which
                // updateRetryDuration later measures from.
                lastFailureTime = Date()
                DeviceConnector.clearPending(macAddress)
            }
        }
        // Returns false when the MAC address is null or empty, or when the device is not
        // connectable.
        return false
    }

    fun startDiscovery(onComplete: () -> Unit) = startDiscoveryCoroutine(this, onComplete)

    fun updateRetryDuration() {
        // This does nothing until a failure has been recorded, so retryDuration keeps its previous
        // value.
        lastFailureTime?.let { retryDuration = Date().time - it.time }
    }

    companion object {
        val TAG = SetupViewModel::class.simpleName
    }

    val discoveryCallback = DiscoveryCallback()

    /**
     * Hears the BLE discovery for the looking-for-devices screen; [onTimeout] is that screen's
     * callback for the end of the discovery.
     */
    inner class DiscoveryCallback : DeviceCallback {
        var onTimeout: (() -> Unit)? =  null

        override fun getName(): String {
            return TAG!!
        }

        override fun onClear() {
            // The cached device list must be loaded before filtering, so that
            // UnconnectedDeviceFilter sees which devices are already known.
            deviceListRepository.getCachedDevices().invokeOnCompletion {
                bleDiscovery.discoveredDevices.values
                    .firstOrNull { UnconnectedDeviceFilter.apply(it) }?.let { device ->
                        viewModelScope.launch {
                            discoveryStartedCoroutine(device, this@SetupViewModel.discoveryCallback)
                        }
                    }
            }
        }

        private fun scheduleRetry() {
            val timer = Timer()
            // A retry fired less than one second after discovery started is delayed by 1000 ms;
            // otherwise it runs at once. Throws if discoveryStartTime was never set.
            val delayInMillis = if (Date().time - discoveryStartTime!!.time < 1000) 1000L else 0L
            timer.schedule(CallbackTimerTask(this), delayInMillis)
        }

        /**
         * Listens for a single device.
         */
        override fun onItem(discoveredDevice: BtDevice) {
            // Throws if discoveryStartTime was not set before the first result arrives.
            val discoveryRunTime = Date().time - discoveryStartTime!!.time
            analyticsHandler.logEvent(
                screenName,
                mapOf(
                    "lookingRunTime" to discoveryRunTime.toString(),
                    "finalStatus" to "Found",
                    "deviceModel" to (discoveredDevice.bleDeviceInfo?.modelCode ?: ""),
                ),
            )
            val numberOfDevices = discoveredDevices.value.size
            // we need to make sure we have the list of cached devices before we continue.
            // So we wait for the job to complete before filtering found devices.
            val cacheJob = deviceListRepository.getCachedDevices()
            cacheJob.invokeOnCompletion {
                viewModelScope.launch {
                    deviceDiscoveredCoroutine(discoveredDevice, this@SetupViewModel.discoveryCallback)
                }
            }
        }

        // Bluetooth Scan Completed
        override fun onItems(items: List<BtDevice>) {
            val numberOfDevices = discoveredDevices.value.size
            // An empty result means the scan finished without finding anything, so a NotFound
            // analytics event is logged. The completion handling below still runs.
            if (items.isEmpty()) {
                // log an event to tell analytics we didn't find any devices
                val discoveryRunTime = Date().time - discoveryStartTime!!.time
                analyticsHandler.logEvent(
                    screenName,
                    mapOf(
                        "lookingRunTime" to discoveryRunTime.toString(),
                        "finalStatus" to "NotFound",
                    ),
                )
            }
            val cacheJob = deviceListRepository.getCachedDevices()
            cacheJob.invokeOnCompletion {
                // This completion handling runs on the main dispatcher.
                viewModelScope.launch(Dispatchers.Main) {
                    discoveryCompleteCoroutine(items, this@SetupViewModel.discoveryCallback)
                }
            }
        }

        override fun onRemove(cause: String) {
            // Removal invokes onTimeout, which is null unless it is assigned elsewhere.
            onTimeout?.invoke()
        }

        /** Passes a found device unless it is one of the remembered devices. */
        private val UnconnectedDeviceFilter = object {
            fun apply(device: BtDevice) = !deviceListRepository.containsDevice(device.bleDeviceInfo?.classicMacAddress)
        }

        /** A device still known from a scan that was running when this discovery started. */
        private fun discoveryStartedCoroutine(device: BtDevice, callback: DiscoveryCallback) =
            deviceDiscoveredCoroutine(device, callback)

        /** A new device is listed among the nearby devices. */
        private fun deviceDiscoveredCoroutine(device: BtDevice, callback: DiscoveryCallback) {
            if (UnconnectedDeviceFilter.apply(device)) {
                discoveredDevices.value = discoveredDevices.value + (device.macAddress to device)
            }
        }

        /**
         * The discovery has ended: the new devices found are listed, the first of them is the one set
         * up, and the screen's callback runs (no sooner than a second after the discovery started).
         */
        private fun discoveryCompleteCoroutine(devices: List<BtDevice>, callback: DiscoveryCallback) {
            discoveredDevices.value = devices.filter { UnconnectedDeviceFilter.apply(it) }.associateBy { it.macAddress }
            device = discoveredDevices.value.values.firstOrNull()
            callback.scheduleRetry()
        }
    }

    /** Shows the outcome of connecting to [macAddress]; a failed attempt leaves the device disconnected. */
    private fun addToCacheAndConnectCoroutine(success: Boolean, context: Context, macAddress: String) {
        connectionState.value = if (success) ConnectionState.CONNECTED else ConnectionState.DISCONNECTED
        if (!success) {
            deviceListRepository.updateConnectionStatus(macAddress, ConnectionState.DISCONNECTED)
        }
    }
}

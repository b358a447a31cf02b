/*
 * Keeps a cached list of the stored devices and keeps their connection state in the database in
 * step with discovery and link events. Discovery callbacks reload the cache through
 * getCachedDevices and then act on it, for example marking devices still SEARCHING as NOT_FOUND
 * once discovery ends. Scan results for cached addresses go to connectToDevice, which subscribes
 * linkListener. Link state changes are then written back through the DAO, and a verified
 * connection also starts a DeviceInfoRequest. Nearly all work is launched on coroutineScope, so
 * callers return before the database writes finish.
 */
package app.locate

import android.content.Context
import app.ble.db.DeviceDao
import app.bluetooth.scan.DeviceScanner
import app.db.entity.BLEDevice
import ble.device.BtDevice
import com.qualcomm.qti.gaiaclient.core.requests.ConnectRequest
import com.qualcomm.qti.gaiaclient.core.requests.ScanRequest
import connection.DeviceConnector
import com.qualcomm.qti.gaiaclient.core.requests.DeviceEventListeners
import device.DeviceCallback
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.CopyOnWriteArrayList
import com.qualcomm.qti.gaiaclient.core.publications.PublicationManager
import com.qualcomm.qti.gaiaclient.core.publications.LinkStateListener
import com.qualcomm.qti.gaiaclient.core.data.DeviceLink
import com.qualcomm.qti.gaiaclient.core.data.DeviceModel
import com.qualcomm.qti.gaiaclient.core.data.DiscoveryError
import com.qualcomm.qti.gaiaclient.core.data.LinkState
import com.qualcomm.qti.gaiaclient.core.requests.RequestManager

class DeviceListRepository(
    val bleDevicesDao: DeviceDao,
    val context: Context,
    val deviceInfoRepository: DeviceInfoRepository,
    val classicDiscovery: DeviceScanner,
    val mRequestManager: RequestManager,
    val publicationManager: PublicationManager,
    val coroutineScope: CoroutineScope,
    val ioDispatcher: CoroutineDispatcher,
) {
    // Reloaded by getCachedDevices jobs while callbacks iterate it, so it is copy-on-write.
    val discoveredDevices: MutableList<BLEDevice?> = CopyOnWriteArrayList()
    val TAG = DeviceListRepository::class.simpleName

    /**
     * Maps each link state change onto a ConnectionState; any state not listed falls back to
     * DISCONNECTED and so takes the setDisconnected path.
     */
    val linkListener = object : LinkStateListener {
        override fun onConnectionStateChanged(link: DeviceLink, state: LinkState) {
            val address = link.bluetoothAddress

            val connectionState = when (state) {
                LinkState.DISCONNECTING -> ConnectionState.DISCONNECTING
                LinkState.CONNECTED -> ConnectionState.CONNECTED
                LinkState.DISCONNECTED -> ConnectionState.DISCONNECTED
                LinkState.CONNECTING -> ConnectionState.CONNECTING
                else -> ConnectionState.DISCONNECTED
            }

            // A disconnect only triggers setDisconnected on the IO dispatcher; no other status
            // update is written here.
            if (connectionState == ConnectionState.DISCONNECTED) {
                coroutineScope.launch(ioDispatcher) { bleDevicesDao.setDisconnected(address) }
            } else {
                // Only a connection that verifyConnection accepts gets its status written and
                // device info requested; a failed check writes no status and starts a new scan
                // instead.
                if (state == LinkState.CONNECTED) {
                    coroutineScope.launch {
                        val isVerified = DeviceConnector.verifyConnection(
                            context,
                            mRequestManager,
                            address
                        )
                        if (isVerified) {
                            coroutineScope.launch {
                                DeviceInfoRequest(this@DeviceListRepository, address)
                            }
                            updateConnectionStatus(address, connectionState)
                        } else {
                            startScan()
                        }
                    }
                } else {
                    // DISCONNECTING and CONNECTING are written as they are, without verification.
                    updateConnectionStatus(address, connectionState)
                }
            }
        }

        override fun onLinkError(link: DeviceLink, status: DiscoveryError) {
        }
    }

    /**
     * Registered under the name APPLAUNCHCHECK; onItems and onRemove use that name to take it out
     * of classicDiscovery.listeners.
     */
    private val discoveryListener: DeviceCallback = object : DeviceCallback {
        override fun getName(): String {
            return "APPLAUNCHCHECK"
        }

        // OnDeviceDiscovered runs only after the cache reload job ends; invokeOnCompletion also
        // fires if that job fails or is cancelled, so the handler may see a partly filled list.
        override fun onItem(discoveredDevice: BtDevice) {
            val getCachedDevicesJob = getCachedDevices()
            getCachedDevicesJob.invokeOnCompletion {
                coroutineScope.launch {
                    this@DeviceListRepository.OnDeviceDiscovered(discoveredDevice)
                }
            }
        }

        // When discovery finishes, the listener is unregistered by its name and the cache
        // reloaded, and every device still SEARCHING is marked NOT_FOUND.
        override fun onItems(listOfBtDevices: List<BtDevice>) {
            classicDiscovery.listeners.remove(this@DeviceListRepository.discoveryListener.getName())
            getCachedDevices().invokeOnCompletion {
                discoveredDevices.forEach {
                    if (it?.state == ConnectionState.SEARCHING) {
                        updateConnectionStatus(it.bluetoothAddress, ConnectionState.NOT_FOUND)
                    }
                }
            }
        }

        // Same as onItems, but it uses the cache as it is, without reloading it first.
        override fun onRemove(cause: String) {
            classicDiscovery.listeners.remove(this@DeviceListRepository.discoveryListener.getName())
            discoveredDevices.forEach {
                if (it?.state == ConnectionState.SEARCHING) {
                    updateConnectionStatus(it.bluetoothAddress, ConnectionState.NOT_FOUND)
                }
            }
        }

        override fun onClear() {
            // Every new discovery starts with all stored devices SEARCHING.
            coroutineScope.launch(ioDispatcher) {
                bleDevicesDao.setAllSearching()
            }
        }
    }

    private val scanCallback =
        object : DeviceEventListeners<List<DeviceModel>, Void?, DiscoveryError> {
            // Only scanned devices whose address is already cached are connected, with no
            // completion callback; the cache is not reloaded here, so it reflects the last
            // getCachedDevices run.
            override fun onSuccess(found: List<DeviceModel>?) {
                found?.forEach {
                    if (containsDevice(it.bluetoothAddress)) {
                        // Send Connect request
                        connectToDevice(
                            BtDevice(it.bluetoothAddress, it.name, 12), null
                        )
                    }
                }
            }

            override fun onError(status: DiscoveryError?) {
            }

            override fun onProgress(progress: Void?) {
                // Not used
            }

        }

    /**
     * The cache reload is launched but not awaited. When canConnect allows it, connectDevice
     * starts in a coroutine and a new Timer sends a ConnectRequest about 500 ms later, whose
     * ConnectionCallback receives callback. Otherwise the pending entry is cleared. A null device
     * only reloads the cache and subscribes the listener.
     */
    fun connectToDevice(device: BtDevice?, callback: ((Boolean) -> Unit)?) {
        getCachedDevices()
        publicationManager.subscribe(linkListener)
        device?.let {
            if (DeviceConnector.canConnect(context, it.macAddress)) {
                coroutineScope.launch {
                    DeviceConnector.connectDevice(context, mRequestManager, it.macAddress)
                }
                coroutineScope.launch {
                    val timer = Timer()
                    timer.schedule(object : TimerTask() {
                        override fun run() {
                            mRequestManager.sendRequest(
                                context, ConnectRequest(
                                    it.macAddress, ConnectionCallback(
                                        this@DeviceListRepository, it, callback
                                    )
                                )
                            )
                        }
                    }, 500)

                }
            } else {
                DeviceConnector.clearPending(it.macAddress)
            }
        }
    }

    fun startScan() {
        mRequestManager.sendRequest(context, ScanRequest())
    }

    /** Looks for the stored devices again and reconnects those in reach. */
    fun refreshDevices() = SearchStarter(scanCallback, discoveryListener)

    /**
     * Clears the cache before refilling it, so between the clear and the last add readers see an
     * empty or partial list; the returned Job lets callers wait for the reload.
     */
    fun getCachedDevices(): Job = coroutineScope.launch {
        discoveredDevices.clear()
        bleDevicesDao.getAllDevices().forEach {
            discoveredDevices.add(it)
        }
    }

    /**
     * Compares addresses case-sensitively; a null entry matches a null address, because Kotlin's
     * nullable String equals treats two nulls as equal. An empty cache gives false.
     */
    fun containsDevice(address: String?): Boolean {
        discoveredDevices.forEach {
            if (it?.bluetoothAddress.equals(address, false)
            ) {
                return true
            }
        }
        return false
    }

    /**
     * Launches on the scope's own dispatcher, not ioDispatcher, and returns before the write is
     * done.
     */
    fun updateConnectionStatus(bluetoothAddress: String, state: ConnectionState) {
        coroutineScope.launch { bleDevicesDao.updateStatus(bluetoothAddress, state) }
    }

}

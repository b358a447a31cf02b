/*
 * Drives DeviceListRepository, DeviceInfoRepository, EarbudStateManager and BluetoothStateMonitor
 * against SimulatedEarbuds through GaiaClientService, with the database from DatabaseProvider.
 * Before each test, start() turns the shadow Bluetooth adapter on, puts one pair of earbuds in
 * range, stores them and attaches the subscribers. Each test then acts by connecting, powering
 * off, refreshing or sending a broadcast. It polls the stored row or a state value by running the
 * main looper until the expected value shows. stop() releases the service and database singletons
 * and puts the default simulated earbuds back, so the next test starts from scratch.
 */
package app.locate

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.bluetooth.scan.DeviceScanner
import app.db.entity.BLEDevice
import app.di.CoroutineScopeProvider
import app.di.DatabaseModule
import app.di.DatabaseProvider
import app.di.DispatcherProvider
import ble.device.BtDevice
import com.qualcomm.qti.gaiaclient.core.GaiaClientService
import com.soldelor.oblalin.data.OblalinAppDatabase
import com.soldelor.oblalin.runLooperUntil
import com.squareup.moshi.Moshi
import device.info.OblalinStorage
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import simulation.SimulatedEarbuds
import vendor.CustomV3Vendor

/**
 * The app's repositories and managers on the GAIA stand-in, wired and subscribed as the component
 * and OblalinApplication.onCreate do, linking to simulated earbuds.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = android.app.Application::class)
class HeadsetLinkTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val earbuds = SimulatedEarbuds(
        bluetoothAddress = "02:5C:00:00:00:11", name = "Test buds", firmwareVersion = "1.2.3",
        batteryLeft = 80, batteryRight = 75,
    )
    private lateinit var db: OblalinAppDatabase
    private lateinit var repository: DeviceListRepository
    private lateinit var vendor: CustomV3Vendor

    @Before
    fun start() {
        // Bluetooth is on in the shadow adapter before any repository touches it.
        shadowOf(context.getSystemService(BluetoothManager::class.java)!!.adapter).setEnabled(true)
        // inRange is shared static state; clearing it first leaves exactly these earbuds
        // reachable.
        SimulatedEarbuds.inRange.apply { clear(); add(earbuds) }
        db = DatabaseProvider.provideDatabase(DatabaseModule(), context, Moshi.Builder().build())

        // The service is prepared before its publication, request and GAIA managers are fetched
        // below; stop() releases it again.
        GaiaClientService.prepare(context)
        val publications = GaiaClientService.getPublicationManager()
        val requests = GaiaClientService.getRequestManager()
        vendor = CustomV3Vendor(publications, GaiaClientService.getGaiaManager().getSender())
        val scope = CoroutineScopeProvider.provideCoroutineScope(Dispatchers.Default)
        val io = DispatcherProvider.provideDispatcher()
        val deviceInfo = DeviceInfoRepository(db.deviceDao(), publications, context, requests, vendor, scope, db.firmwareUpdateDao(), io)
        repository = DeviceListRepository(
            db.deviceDao(), context, deviceInfo, DeviceScanner(context, OblalinStorage(context)), requests, publications, scope, io,
        )

        // The vendor is registered and the subscribers attached only once both repositories exist;
        // link states and device information reach the repositories through these subscriptions.
        GaiaClientService.getGaiaManager().addVendor(vendor)
        repository.publicationManager.subscribe(repository.linkListener)
        // The interval of 12 seconds is the same span the first test advances the looper by.
        vendor.setBatteryReportInterval(12)
        deviceInfo.publicationManager.subscribe(deviceInfo.deviceInformationSubscriber)
        deviceInfo.publicationManager.subscribe(deviceInfo.deviceStateSubscriber)

        // The row exists before getCachedDevices, so the repository starts out knowing these
        // earbuds, and stored() always has a row to read.
        runBlocking(Dispatchers.IO) { db.deviceDao().insertDevice(BLEDevice(earbuds.bluetoothAddress)) }
        repository.getCachedDevices()
    }

    @After
    fun stop() {
        GaiaClientService.instance?.release(context)
        GaiaClientService.instance = null
        SimulatedEarbuds.inRange.apply { clear(); add(SimulatedEarbuds()) }
        db.close()
        OblalinAppDatabase.INSTANCE = null
    }

    /**
     * The !! fails the test at once if no row exists for the address.
     */
    private fun stored(address: String = earbuds.bluetoothAddress) = runBlocking(Dispatchers.IO) { db.deviceDao().getDevice(address)!! }

    /** Runs the main looper (link states, publications) until [done]. */
    private fun await(done: () -> Boolean) {
        // Gives up after 200 rounds of 50 ms of looper time and at least 10 real seconds. The
        // Boolean result is ignored, so a timeout surfaces as the assertion that follows failing.
        runLooperUntil(200, 10, done)
    }

    /**
     * Polls until the stored row passes check, then reads it once more so the caller asserts on a
     * fresh copy.
     */
    private fun awaitStored(address: String = earbuds.bluetoothAddress, check: (BLEDevice) -> Boolean): BLEDevice {
        await { check(stored(address)) }
        return stored(address)
    }

    /**
     * Returns the callback's value, or null if the callback had not run by the time the row showed
     * CONNECTED.
     */
    private fun connect(): Boolean? {
        var result: Boolean? = null
        repository.connectToDevice(BtDevice(earbuds.bluetoothAddress), { result = it })
        awaitStored { it.state == ConnectionState.CONNECTED }
        return result
    }

    @Test
    fun connectingMarksTheEarbudsConnectedAndStoresTheirNameFirmwareAndBattery() {
        assertEquals(true, connect())
        val device = awaitStored { it.batteryLevelLeft == 80 && it.name.isNotEmpty() && it.firmwareVersionNumber.isNotEmpty() }
        assertEquals(ConnectionState.CONNECTED, device.state)
        assertEquals("Test buds", device.name)
        assertEquals("1.2.3", device.firmwareVersionNumber)
        assertEquals(80 to 75, device.batteryLevelLeft to device.batteryLevelRight)

        // The earbuds then report their battery every 12 seconds, as the app asked.
        earbuds.setBattery(60, 55)
        // Advancing main-looper time by 12 seconds lets one battery report period pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12))
        val reported = awaitStored { it.batteryLevelLeft == 60 }
        assertEquals(60 to 55, reported.batteryLevelLeft to reported.batteryLevelRight)
    }

    @Test
    fun aDroppedLinkIsRecordedAsDisconnected() {
        connect()
        // The link drops from the earbuds' side, with no call into the repository.
        earbuds.powerOff()
        assertEquals(ConnectionState.DISCONNECTED, awaitStored { it.state == ConnectionState.DISCONNECTED }.state)
    }

    @Test
    fun earbudsOutOfReachFailTheConnectionAndStayDisconnected() {
        // With nothing in range, the connection attempt has no earbuds to reach.
        SimulatedEarbuds.inRange.clear()
        var result: Boolean? = null
        repository.connectToDevice(BtDevice(earbuds.bluetoothAddress), { result = it })
        // Waits on the callback itself, so the false result is checked before the stored state.
        await { result != null }
        assertEquals(false, result)
        assertEquals(ConnectionState.DISCONNECTED, awaitStored { it.state == ConnectionState.DISCONNECTED }.state)
    }

    @Test
    fun refreshingReconnectsStoredEarbudsInReachAndMarksTheOthersNotFound() {
        val away = "02:5C:00:00:00:99"
        // A second stored device, out of range, starts CONNECTED, so its change to NOT_FOUND is
        // visible; the cache is then reloaded to include it.
        runBlocking(Dispatchers.IO) { db.deviceDao().insertDevice(BLEDevice(away, state = ConnectionState.CONNECTED)) }
        repository.getCachedDevices()
        repository.refreshDevices()
        assertEquals(ConnectionState.CONNECTED, awaitStored { it.state == ConnectionState.CONNECTED }.state)
        assertEquals(ConnectionState.NOT_FOUND, awaitStored(away) { it.state == ConnectionState.NOT_FOUND }.state)
    }

    @Test
    fun theStateOfEachEarbudFollowsTheEarbuds() {
        connect()
        // The manager is built once the link is up, and requestUpdate asks for the current state
        // of both earbuds.
        val states = EarbudStateManager(GaiaClientService.getPublicationManager(), context, GaiaClientService.getRequestManager(), vendor)
        states.requestUpdate()
        await { states.earbudTwoState.value == ConnectionState.CONNECTED }
        assertEquals(ConnectionState.CONNECTED, states.earbudOneState.value)

        // Only earbud 2 disconnects, so earbud one has to stay CONNECTED.
        earbuds.earbudConnection.setConnected(2, false)
        await { states.earbudTwoState.value == ConnectionState.DISCONNECTED }
        assertEquals(ConnectionState.DISCONNECTED to ConnectionState.CONNECTED, states.earbudTwoState.value to states.earbudOneState.value)
    }

    @Test
    fun bluetoothSwitchedOffReachesTheMonitor() {
        val monitor = BluetoothStateMonitor(context, GaiaClientService.getPublicationManager())
        assertEquals(true, monitor.bluetoothEnabled.value)
        // The broadcast is delivered on the main looper, which await runs.
        context.sendBroadcast(
            Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF)
        )
        await { monitor.bluetoothEnabled.value == false }
        assertEquals(false, monitor.bluetoothEnabled.value)
    }
}

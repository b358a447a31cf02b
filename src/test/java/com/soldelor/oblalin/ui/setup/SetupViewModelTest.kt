package com.soldelor.oblalin.ui.setup

import android.Manifest
import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.analytics.AnalyticsLogger
import app.bluetooth.scan.BleDiscovery
import app.bluetooth.scan.BleDiscoverySingleDevice
import app.bluetooth.scan.DeviceScanner
import app.bluetooth.scan.ScanTimeoutTask2
import app.db.entity.BLEDevice
import app.di.CoroutineScopeProvider
import app.di.DatabaseModule
import app.di.DatabaseProvider
import app.di.DispatcherProvider
import app.locate.DeviceInfoRepository
import app.locate.DeviceListRepository
import app.setup.ui.startDiscoveryCoroutine
import com.qualcomm.qti.gaiaclient.core.GaiaClientService
import com.soldelor.oblalin.data.OblalinAppDatabase
import com.squareup.moshi.Moshi
import device.info.OblalinStorage
import events.AnalyticsEvent
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import simulation.EarbudsRadio
import simulation.SimulatedEarbuds
import tracking.AnalyticsProvider
import upgrade.UpgradeRepository
import vendor.CustomV3Vendor

/**
 * What setup's discovery offers, through the app's own BLE discovery and repositories, with the
 * simulated earbuds on Robolectric's Bluetooth shadows (the whole setup runs in devicelist.SetupTest).
 */
@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class SetupViewModelTest {
    private val context: Application = ApplicationProvider.getApplicationContext()
    private val earbuds = SimulatedEarbuds(
        bluetoothAddress = "02:5C:00:00:00:21", bleAddress = "02:5C:00:00:00:22", name = "Test buds",
    )
    private lateinit var db: OblalinAppDatabase
    private lateinit var viewModel: SetupViewModel

    @Before
    fun start() {
        shadowOf(context).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        SimulatedEarbuds.inRange.apply { clear(); add(earbuds) }
        db = DatabaseProvider.provideDatabase(DatabaseModule(), context, Moshi.Builder().build())
        GaiaClientService.prepare(context)
        val publications = GaiaClientService.getPublicationManager()
        val requests = GaiaClientService.getRequestManager()
        val vendor = CustomV3Vendor(publications, GaiaClientService.getGaiaManager().getSender())
        GaiaClientService.getGaiaManager().addVendor(vendor)
        val scope = CoroutineScopeProvider.provideCoroutineScope(Dispatchers.Default)
        val io = DispatcherProvider.provideDispatcher()
        val storage = OblalinStorage(context)
        val deviceInfo = DeviceInfoRepository(db.deviceDao(), publications, context, requests, vendor, scope, db.firmwareUpdateDao(), io)
        val repository = DeviceListRepository(
            db.deviceDao(), context, deviceInfo, DeviceScanner(context, storage), requests, publications, scope, io,
        )
        val analytics = AnalyticsLogger(object : AnalyticsProvider {
            override fun initialize() {}
            override fun send(event: AnalyticsEvent) {}
        })
        val upgrade = UpgradeRepository(db.firmwareUpdateDao(), db.deviceDao(), context, publications, scope, analytics, io)
        viewModel = SetupViewModel(
            context, repository, upgrade, analytics,
            BleDiscovery(context, storage, scope, Dispatchers.Main),
            BleDiscoverySingleDevice(context, storage, scope, Dispatchers.Main),
            scope, requests,
        )
    }

    @After
    fun stop() {
        GaiaClientService.instance?.release(context)
        GaiaClientService.instance = null
        SimulatedEarbuds.inRange.apply { clear(); add(SimulatedEarbuds()) }
        db.close()
        OblalinAppDatabase.INSTANCE = null
    }

    /** Runs the main looper (radio answers, coroutines) until [done], for at most [ms]. */
    private fun await(ms: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + ms
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    /**
     * Runs the looking-for-devices discovery; once the radio's answers are read, the scan window
     * is ended at once instead of after its 12 seconds. Returns whether the screen was told.
     */
    private fun discover(found: Boolean = true): Boolean {
        EarbudsRadio.switchOn(context)
        var ended = false
        startDiscoveryCoroutine(viewModel) { ended = true }
        val discovery = viewModel.bleDiscovery
        await(if (found) 10_000 else 1_000) { discovery.discoveredDevices.isNotEmpty() }
        await { discovery.pendingAddresses.isEmpty() }
        ScanTimeoutTask2(discovery).run()
        await { ended }
        return ended
    }

    @Test
    fun earbudsOfAModelTheAppDoesNotKnowAreNotOffered() {
        SimulatedEarbuds.inRange.apply { clear(); add(SimulatedEarbuds(modelCode = "XYZ001BLK")) }
        assertTrue(discover(found = false))
        assertNull(viewModel.device)
    }

    @Test
    fun rememberedEarbudsAreNotOfferedAgain() {
        runBlocking(Dispatchers.IO) { db.deviceDao().insertDevice(BLEDevice(earbuds.bluetoothAddress)) }
        assertTrue(discover())
        assertNull(viewModel.device)
    }
}

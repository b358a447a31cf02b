/*
 * Checks which earbuds setup's discovery offers by running the app's BLE discovery classes under a
 * real view model, while simulated earbuds answer through Robolectric's Bluetooth shadows. Each
 * test grants the scan and connect permissions, puts chosen earbuds in range and builds the view
 * model on the app's scope with the main dispatcher. discover() then runs one whole scan round and
 * ends it early; a null device afterwards means nothing was offered.
 */
package com.soldelor.oblalin.ui.setup

import android.Manifest
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.os.Handler
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.analytics.AnalyticsLogger
import app.bluetooth.scan.BleDiscovery
import app.bluetooth.scan.BleDiscoverySingleDevice
import app.bluetooth.scan.BleScanTimeoutTask
import app.db.entity.BLEDevice
import app.setup.ui.startDiscoveryCoroutine
import com.qualcomm.qti.gaiaclient.core.GaiaClientService
import com.soldelor.oblalin.AppProcess
import com.soldelor.oblalin.OblalinApplication
import com.soldelor.oblalin.runLooperUntil
import device.info.OblalinStorage
import events.AnalyticsEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import simulation.EarbudsRadio
import simulation.SimulatedEarbuds
import tracking.AnalyticsProvider

/**
 * What setup's discovery offers, through the app's own BLE discovery and repositories, with the
 * simulated earbuds on Robolectric's Bluetooth shadows (the whole setup runs in devicelist.SetupTest).
 */
@RunWith(AndroidJUnit4::class)
class SetupViewModelTest {
    private val context: OblalinApplication = ApplicationProvider.getApplicationContext()
    private val earbuds = SimulatedEarbuds(
        bluetoothAddress = "02:5C:00:00:00:21", bleAddress = "02:5C:00:00:00:22", name = "Test buds",
    )
    private lateinit var viewModel: SetupViewModel

    @get:Rule
    val process = AppProcess()

    @Before
    fun start() {
        // Discovery both scans and connects, so both permissions are granted.
        shadowOf(context).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        SimulatedEarbuds.inRange.apply { clear(); add(earbuds) }
        val scope = context.coroutineScope
        val storage = OblalinStorage(context)
        // Analytics go nowhere: both provider methods do nothing.
        val analytics = AnalyticsLogger(object : AnalyticsProvider {
            override fun initialize() {}
            override fun send(event: AnalyticsEvent) {}
        })
        viewModel = SetupViewModel(
            context, context.deviceListRepository, context.upgradeRepositoryInstance, analytics,
            BleDiscovery(context, storage, scope, Dispatchers.Main),
            BleDiscoverySingleDevice(context, storage, scope, Dispatchers.Main),
            scope, GaiaClientService.getRequestManager(),
        )
    }

    /** Runs the main looper (radio answers, coroutines) until [done], for at most [ms]. */
    private fun await(ms: Long = 10_000, done: () -> Boolean) {
        // The span is passed on as ms / 50 and ms / 1000; for 10 000 ms that is 200 and 10.
        runLooperUntil((ms / 50).toInt(), (ms / 1000).toInt(), done)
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
        // With nothing to find, only one second is given; the wait's result isn't checked, so the
        // round goes on either way.
        await(if (found) 10_000 else 1_000) { discovery.discoveredDevices.isNotEmpty() }
        // Waiting for all reads to finish lets ending the round find none pending, so the
        // listeners are told at once.
        await { discovery.pendingAddresses.isEmpty() }
        // Calling run directly skips the timer; the task posts stopScan and finishScanRound to the
        // main dispatcher, which the next wait runs.
        BleScanTimeoutTask(discovery).run()
        await { ended }
        return ended
    }

    @Test
    fun earbudsOfAModelTheAppDoesNotKnowAreNotOffered() {
        // Earbuds with an unknown model code replace those from start() as the only ones in range.
        SimulatedEarbuds.inRange.apply { clear(); add(SimulatedEarbuds(modelCode = "XYZ001BLK")) }
        assertTrue(discover(found = false))
        assertNull(viewModel.device)
    }

    @Test
    fun rememberedEarbudsAreNotOfferedAgain() {
        // Storing the address first marks these earbuds as already remembered.
        runBlocking(Dispatchers.IO) { context.bleDevicesDao.insertDevice(BLEDevice(earbuds.bluetoothAddress)) }
        assertTrue(discover())
        assertNull(viewModel.device)
    }

    @Test
    fun earbudsWhoseLinkFailsHoldUpNoRead() {
        EarbudsRadio.switchOn(context)
        var tried = false
        val device = context.getSystemService(BluetoothManager::class.java)!!.adapter.getRemoteDevice(earbuds.bleAddress)
        // Every connect attempt is caught: it records the try and posts a disconnect with an error
        // status back on the main looper.
        shadowOf(device).setGattConnectionInterceptor { gatt ->
            tried = true
            Handler(Looper.getMainLooper()).post {
                shadowOf(gatt).gattCallback.onConnectionStateChange(gatt, 133, BluetoothProfile.STATE_DISCONNECTED)
            }
        }
        // On a scope of its own, so that a read left waiting would not hold up the app's end.
        val discovery = BleDiscovery(context, OblalinStorage(context), CoroutineScope(Dispatchers.Main), Dispatchers.Main)
        // The scan is started straight on the scanner, so results reach this discovery's callback
        // without a setup round.
        discovery.bluetoothAdapter.bluetoothLeScanner.startScan(discovery.scanCallback)
        // Passes once a link was tried and its failure removed the address from the pending reads.
        assertTrue(runLooperUntil(100) { tried && discovery.pendingAddresses.isEmpty() })
    }
}

package com.soldelor.oblalin.ui.aboutdevice

import android.app.Application
import android.bluetooth.BluetoothManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.bluetooth.scan.DeviceScanner
import app.db.entity.BLEDevice
import app.db.entity.EQData
import app.db.entity.FWUpgrade
import app.di.CoroutineScopeProvider
import app.di.DatabaseModule
import app.di.DatabaseProvider
import app.di.DispatcherProvider
import app.locate.ConnectionState
import app.locate.CustomVendorRegistrar
import app.locate.DeviceInfoRepository
import app.locate.DeviceListRepository
import com.qualcomm.qti.gaiaclient.core.GaiaClientService
import com.qualcomm.qti.gaiaclient.core.requests.ConnectRequest
import com.soldelor.oblalin.data.OblalinAppDatabase
import com.soldelor.oblalin.ui.dashboard.DeviceDashboardViewModel
import com.squareup.moshi.Moshi
import device.info.OblalinStorage
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import simulation.SimulatedEarbuds
import vendor.CustomV3Vendor

/**
 * The about screen's jobs on the dashboard view model (rename, remove, reset), against the database
 * and the simulated earbuds, wired as the component wires them.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = android.app.Application::class)
class AboutDeviceJobsTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val earbuds = SimulatedEarbuds(bluetoothAddress = "02:5C:00:00:00:61", name = "About buds")
    private val address = earbuds.bluetoothAddress
    private lateinit var db: OblalinAppDatabase
    private lateinit var model: DeviceDashboardViewModel

    @Before
    fun start() {
        shadowOf(app.getSystemService(BluetoothManager::class.java)!!.adapter).setEnabled(true)
        SimulatedEarbuds.inRange.apply { clear(); add(earbuds) }
        db = DatabaseProvider.provideDatabase(DatabaseModule(), app, Moshi.Builder().build())
        GaiaClientService.prepare(app)
        val publications = GaiaClientService.getPublicationManager()
        val requests = GaiaClientService.getRequestManager()
        val vendor = CustomV3Vendor(publications, GaiaClientService.getGaiaManager().getSender())
        GaiaClientService.getGaiaManager().addVendor(vendor)
        val scope = CoroutineScopeProvider.provideCoroutineScope(Dispatchers.Default)
        val io = DispatcherProvider.provideDispatcher()
        val deviceInfo = DeviceInfoRepository(db.deviceDao(), publications, app, requests, vendor, scope, db.firmwareUpdateDao(), io)
        val deviceList = DeviceListRepository(
            db.deviceDao(), app, deviceInfo, DeviceScanner(app, OblalinStorage(app)), requests, publications, scope, io,
        )
        model = DeviceDashboardViewModel(
            app, deviceList, db.deviceDao(), db.firmwareUpdateDao(), db.presetDao(), deviceInfo,
            CustomVendorRegistrar(app, requests, vendor), io,
        )
        runBlocking(Dispatchers.IO) {
            db.deviceDao().insertDevice(BLEDevice(address, name = earbuds.name, state = ConnectionState.CONNECTED))
            db.firmwareUpdateDao().insertUpdate(FWUpgrade(address, "1.0.0"))
            db.presetDao().insertEqData(EQData(address, freq60 = 3.0))
        }
        runBlocking { model.loadDevice(BLEDevice(address)) {}.join() }
        model.selectedDevice.observeForever {}
        waitFor { model.selectedDevice.value != null }
    }

    @After
    fun stop() {
        GaiaClientService.instance?.release(app)
        GaiaClientService.instance = null
        SimulatedEarbuds.inRange.apply { clear(); add(SimulatedEarbuds()) }
        db.close()
        OblalinAppDatabase.INSTANCE = null
    }

    private fun waitFor(condition: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (condition()) return
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    private fun <T> io(block: () -> T): T = runBlocking(Dispatchers.IO) { block() }

    private fun assertRowsGone() {
        assertNull(io { db.deviceDao().getDevice(address) })
        assertNull(io { db.firmwareUpdateDao().getUpdate(address) })
        val eq = db.presetDao().getEqData(address)
        eq.observeForever {}
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertNull(eq.value)
    }

    @Test
    fun renameStoresTheNewName() {
        runBlocking { model.renameDevice(address, "Kitchen buds").join() }

        assertEquals("Kitchen buds", io { db.deviceDao().getDevice(address)!!.name })
    }

    @Test
    fun removeForgetsTheDeviceItsUpdateAndItsEqualizer() {
        runBlocking { model.removeDevice(null).join() }

        assertRowsGone()
    }

    @Test
    fun resetForgetsTheDeviceAndPutsTheEarbudsBackToTheirFactorySettings() {
        GaiaClientService.getRequestManager().sendRequest(app, ConnectRequest(address, null))
        waitFor { earbuds.isConnected }
        earbuds.name = "Renamed on the earbuds"
        earbuds.gamingMode.isOn = true
        earbuds.touchControls.actions[1 to 2] = 0

        runBlocking { model.resetDevice().join() }
        waitFor { !earbuds.isConnected }

        assertRowsGone()
        assertEquals("About buds", earbuds.name)
        assertFalse(earbuds.gamingMode.isOn)
        assertEquals(6, earbuds.touchControls.actions[1 to 2])
    }
}

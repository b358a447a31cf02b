package com.soldelor.oblalin.ui.dashboard

import android.app.Application
import android.bluetooth.BluetoothManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.anc.AncMode
import app.anc.AncStatus
import app.bluetooth.scan.DeviceScanner
import app.dashboard.compose.AncInfo
import app.db.entity.BLEDevice
import app.di.CoroutineScopeProvider
import app.di.DatabaseModule
import app.di.DatabaseProvider
import app.di.DispatcherProvider
import app.locate.CustomVendorRegistrar
import app.locate.DeviceInfoRepository
import app.locate.DeviceListRepository
import com.qualcomm.qti.gaiaclient.core.GaiaClientService
import com.soldelor.oblalin.data.OblalinAppDatabase
import com.squareup.moshi.Moshi
import device.info.OblalinStorage
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import simulation.SimulatedEarbuds
import vendor.CustomV3Vendor

/** The dashboard's device view model on the database and the GAIA stand-in, wired as the component does. */
@RunWith(AndroidJUnit4::class)
@Config(application = android.app.Application::class)
class DeviceDashboardViewModelTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val earbuds = SimulatedEarbuds(bluetoothAddress = "02:5C:00:00:00:41", name = "Dash buds")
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
        runBlocking(Dispatchers.IO) { db.deviceDao().insertDevice(BLEDevice(earbuds.bluetoothAddress, name = earbuds.name)) }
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

    private fun storedScene() = runBlocking(Dispatchers.IO) { db.deviceDao().getDevice(earbuds.bluetoothAddress)!!.scene }

    @Test
    fun reconnectLinksTheEarbuds() {
        model.connectToDevice(BLEDevice(earbuds.bluetoothAddress, name = earbuds.name))

        waitFor { earbuds.isConnected }
    }

    @Test
    fun sceneIsStoredOnlyWhileTheNoiseControlMatchesIt() {
        runBlocking { model.loadDevice(BLEDevice(earbuds.bluetoothAddress)) {}.join() }
        model.selectedDevice.observeForever {}
        waitFor { model.selectedDevice.value != null }

        runBlocking { model.updateSelectedScene(AncInfo(AncStatus.ON, AncMode.HEAR_THRU, 63), "VOCAL").join() }
        assertEquals(2, storedScene())

        // Hear-through at a middle gain matches no scene.
        runBlocking { model.updateSelectedScene(AncInfo(AncStatus.ON, AncMode.HEAR_THRU, 128), "VOCAL").join() }
        assertEquals(6, storedScene())
    }
}

/*
 * Builds a DeviceDashboardViewModel by hand from the app's own repositories, DAOs and vendor
 * registrar, with the shadow Bluetooth adapter switched on. One simulated pair is stored and in
 * range. One test asks the model to connect and waits for the earbuds to report the link. The
 * other loads the stored device, keeps selectedDevice observed, and checks which scene number
 * updateSelectedScene writes to the pair's row for a matching and a non-matching noise-control
 * state.
 */
package com.soldelor.oblalin.ui.dashboard

import android.bluetooth.BluetoothManager
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.anc.AncMode
import app.anc.AncStatus
import app.dashboard.compose.AncInfo
import app.db.entity.BLEDevice
import app.locate.CustomVendorRegistrar
import com.qualcomm.qti.gaiaclient.core.GaiaClientService
import com.soldelor.oblalin.AppProcess
import com.soldelor.oblalin.OblalinApplication
import com.soldelor.oblalin.data.OblalinAppDatabase
import com.soldelor.oblalin.runLooperUntil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import simulation.SimulatedEarbuds

/** The dashboard's device view model on the app's own database, repositories and GAIA stand-in. */
@RunWith(AndroidJUnit4::class)
class DeviceDashboardViewModelTest {
    private val app: OblalinApplication = ApplicationProvider.getApplicationContext()
    private val earbuds = SimulatedEarbuds(bluetoothAddress = "02:5C:00:00:00:41", name = "Dash buds")
    private lateinit var model: DeviceDashboardViewModel

    @get:Rule
    val process = AppProcess()

    @Before
    fun start() {
        // Enables the adapter through Robolectric's shadow, so the model is built against an
        // enabled adapter.
        shadowOf(app.getSystemService(BluetoothManager::class.java)!!.adapter).setEnabled(true)
        SimulatedEarbuds.inRange.apply { clear(); add(earbuds) }
        model = DeviceDashboardViewModel(
            app, app.deviceListRepository, app.bleDevicesDao, app.fwUpdateDao, OblalinAppDatabase.INSTANCE!!.presetDao(),
            app.deviceInfoRepositoryInstance, CustomVendorRegistrar(app, GaiaClientService.getRequestManager(), app.customV3Vendor), app.ioDispatcher,
        )
        // The row holds only the address and name; the scene test reads its scene column back.
        runBlocking(Dispatchers.IO) { app.bleDevicesDao.insertDevice(BLEDevice(earbuds.bluetoothAddress, name = earbuds.name)) }
    }

    /**
     * Fails the test when the condition does not hold within runLooperUntil's limit of 100.
     */
    private fun waitFor(condition: () -> Boolean) = assertTrue(runLooperUntil(100, done = condition))

    /**
     * `!!` fails the test if the row has gone.
     */
    private fun storedScene() = runBlocking(Dispatchers.IO) { app.bleDevicesDao.getDevice(earbuds.bluetoothAddress)!!.scene }

    @Test
    fun reconnectLinksTheEarbuds() {
        model.connectToDevice(BLEDevice(earbuds.bluetoothAddress, name = earbuds.name))

        waitFor { earbuds.isConnected }
    }

    @Test
    fun sceneIsStoredOnlyWhileTheNoiseControlMatchesIt() {
        // join waits for the load to finish before the model is observed.
        runBlocking { model.loadDevice(BLEDevice(earbuds.bluetoothAddress)) {}.join() }
        // An observer makes the LiveData active; without one, its value need not update.
        model.selectedDevice.observeForever {}
        waitFor { model.selectedDevice.value != null }

        runBlocking { model.updateSelectedScene(AncInfo(AncStatus.ON, AncMode.HEAR_THRU, 63), "VOCAL").join() }
        // Hear-through at gain 63 with the VOCAL preset is the state the voice scene sets in
        // DashboardTilesTest, and it is stored as scene 2.
        assertEquals(2, storedScene())

        // Hear-through at a middle gain matches no scene.
        runBlocking { model.updateSelectedScene(AncInfo(AncStatus.ON, AncMode.HEAR_THRU, 128), "VOCAL").join() }
        assertEquals(6, storedScene())
    }
}

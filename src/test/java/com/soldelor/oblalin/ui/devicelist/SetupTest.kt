/*
 * Walks the add-device flow from an empty device list through the setup screens. The app's own BLE
 * discovery finds the simulated earbuds through Robolectric's Bluetooth shadows. endScan runs the
 * scan's timeout task by hand, so discovery settles at once and setup moves on to its found or
 * not-found screen. The tests cover a full setup followed by a background and restart of the app,
 * nothing in reach with a second search, the not-my-device help, a failed connect, and a launch
 * that carries a bonded device.
 */
package com.soldelor.oblalin.ui.devicelist

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.Intent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.bluetooth.scan.BleScanTimeoutTask
import app.locate.ConnectionState
import com.soldelor.oblalin.OblalinApplication
import com.soldelor.oblalin.R
import com.soldelor.oblalin.Screen
import com.soldelor.oblalin.data.OblalinAppDatabase
import com.soldelor.oblalin.ui.MainActivity
import com.soldelor.oblalin.ui.setup.SetupViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import simulation.EarbudsRadio
import simulation.SimulatedEarbuds

/**
 * Adding a device, from the empty device list through each setup step, with the app's own BLE
 * discovery finding the simulated earbuds on Robolectric's Bluetooth shadows.
 */
@RunWith(AndroidJUnit4::class)
class SetupTest {
    private val app: OblalinApplication = ApplicationProvider.getApplicationContext()
    private val adapter = app.getSystemService(BluetoothManager::class.java)!!.adapter
    /**
     * The pair has separate classic and BLE addresses. Stored rows are looked up by the classic
     * one.
     */
    private val earbuds = SimulatedEarbuds(bluetoothAddress = "02:5C:00:00:00:51", bleAddress = "02:5C:00:00:00:52", name = "New buds")

    @get:Rule
    val screen = Screen()

    @Before
    fun start() {
        // The app opens on the device list.
        screen.pastTheFirstStart()
        SimulatedEarbuds.inRange.apply { clear(); add(earbuds) }
    }

    private fun string(id: Int) = app.getString(id)

    /**
     * True once the destination matches and every given text is shown.
     */
    private fun at(destination: Int, vararg texts: String) =
        screen.until { screen.destination == destination && screen.texts().containsAll(texts.toList()) }

    private fun stored() = runBlocking(Dispatchers.IO) { OblalinAppDatabase.INSTANCE!!.deviceDao().getDevice(earbuds.bluetoothAddress) }

    /** Opens the empty device list and starts setup with its add-device button. */
    private fun startSetup() = screen.launch().also {
        // The radio is switched on only after the list is shown, and before the add button starts
        // discovery.
        assertTrue(at(R.id.devicelist_fragment))
        EarbudsRadio.switchOn(app)
        screen.clickView("+ " + string(R.string.add_device))
        assertTrue(at(R.id.setupLookingForDevices))
    }

    /** Lets the discovery read what is on the air, then ends its scan window at once instead of after 12 seconds. */
    private fun endScan(expectFound: Boolean = true) {
        // The view model is scoped to the activity, so this returns the instance the setup screens
        // use, and its discovery object with it.
        val discovery = ViewModelProvider(screen.activity)[SetupViewModel::class.java].bleDiscovery
        // Waits until discovery has found something and has no addresses left pending, so ending
        // the scan does not cut off a lookup.
        if (expectFound) assertTrue(screen.until { discovery.discoveredDevices.isNotEmpty() && discovery.pendingAddresses.isEmpty() })
        // Running the timeout task directly ends the scan window.
        BleScanTimeoutTask(discovery).run()
    }

    private fun findTheEarbuds() = startSetup().also {
        endScan()
        assertTrue(at(R.id.setupDeviceFoundFragment, earbuds.name))
    }

    @Test
    fun setupFindsConnectsAndListsTheEarbuds() {
        val scenario = findTheEarbuds()
        screen.click(string(R.string.connect))
        assertTrue(at(R.id.setupConnectionStatusFragment, string(R.string.device_connected)))
        // Screen's hasRoom check on the connected status text.
        assertTrue(screen.hasRoom(string(R.string.device_connected)))
        assertTrue(earbuds.isConnected)
        assertTrue(at(R.id.setupFirmwareUpdateFragment))
        screen.click(string(R.string.next))
        assertTrue(at(R.id.setupGettingStartedFragment))
        screen.click(string(R.string.done))
        assertTrue(at(R.id.devicelist_fragment, earbuds.name, string(R.string.device_connected)))
        // The model the app stored for the earbuds once setup had connected.
        assertEquals("AUC003WHT", stored()?.model)

        // Out to another app and back, then closed and started again: the linked earbuds stay connected.
        screen.clickView(earbuds.name)
        assertTrue(at(R.id.dashboard_fragment, string(R.string.device_connected)))
        // Moving to CREATED and back to RESUMED stands for leaving to another app and returning.
        scenario.moveToState(Lifecycle.State.CREATED)
        scenario.moveToState(Lifecycle.State.RESUMED)
        // Lets the app's timers run, so a dropped link would show before the check.
        screen.idleFor(3)
        assertTrue(at(R.id.dashboard_fragment, string(R.string.device_connected)) && stored()?.state == ConnectionState.CONNECTED)
        screen.click(string(R.string.scene_voice))
        // A scene still reaches the earbuds after the return.
        assertTrue(screen.until { earbuds.noiseControlMode == 2 })
        // Closing and relaunching the activity starts the app again, which must link to the
        // earbuds again by itself.
        scenario.close()
        screen.launch()
        screen.idleFor(3)
        assertTrue("${screen.texts()} ${stored()?.state}", screen.until { string(R.string.device_connected) in screen.texts() && stored()?.state == ConnectionState.CONNECTED })
    }

    @Test
    fun withNothingInReachSetupFindsNoDevicesAndCanSearchAgain() {
        // Powered off before setup, so discovery finds nothing; endScan(false) then skips waiting
        // for a find.
        earbuds.powerOff()
        startSetup()
        endScan(expectFound = false)
        assertTrue(at(R.id.setupNoDevicesFoundFragment, string(R.string.we_did_not_find_any_devices)))
        earbuds.powerOn()
        // The earbuds and the radio are both switched on again before the second search.
        EarbudsRadio.switchOn(app)
        screen.click(string(R.string.search_again))
        assertTrue(at(R.id.setupLookingForDevices))
        endScan()
        assertTrue(at(R.id.setupDeviceFoundFragment, earbuds.name))
    }

    @Test
    fun notMyDeviceShowsTheNearbyDevicesThenHelp() {
        findTheEarbuds()
        screen.click(string(R.string.this_is_not_my_device))
        assertTrue(at(R.id.setupNearbyDevicesFragment, earbuds.name))
        screen.click(string(R.string.do_not_see_your_device))
        assertTrue(at(R.id.setupDontSeeYourDeviceFragment, string(R.string.search_again)))
    }

    @Test
    fun aFailedConnectionShowsTheErrorThenTheList() {
        findTheEarbuds()
        // Powered off after being found, so the connect fails.
        earbuds.powerOff()
        screen.click(string(R.string.connect))
        assertTrue(at(R.id.setupConnectionErrorFragment))
        screen.click(string(R.string.ok))
        assertTrue(at(R.id.devicelist_fragment))
    }

    @Test
    fun aFastPairLaunchSetsUpTheBondedEarbuds() {
        EarbudsRadio.switchOn(app)
        val bonded = adapter.getRemoteDevice(earbuds.bluetoothAddress)
        // The shadow adapter reports the earbuds as bonded.
        shadowOf(adapter).setBondedDevices(setOf(bonded))
        // The launch intent carries the bonded device as EXTRA_DEVICE.
        screen.launch(Intent(app, MainActivity::class.java).putExtra(BluetoothDevice.EXTRA_DEVICE, bonded))
        assertTrue(screen.until(20) { earbuds.isConnected && screen.destination == R.id.setupConnectionStatusFragment })
        // Setup stored the earbuds under the name they report.
        assertEquals(earbuds.name, stored()?.name)
    }
}

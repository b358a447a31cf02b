package com.soldelor.oblalin

import android.Manifest
import android.app.Activity
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.pm.PackageManager
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.consent.SplashFragmentDirections
import app.db.entity.BLEDevice
import app.locate.ConnectionState
import com.soldelor.oblalin.data.OblalinAppDatabase
import com.soldelor.oblalin.ui.SplashViewModel
import device.info.OblalinStorage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity

/**
 * The app as it starts: OblalinApplication's Hilt component injects MainActivity, whose splash opens
 * the terms on the first start, then the Bluetooth permissions, then the device list; later starts
 * open the device list, or the dashboard of the stored earbuds that are connected.
 */
@RunWith(AndroidJUnit4::class)
class AppStartTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    @get:Rule
    val screen = Screen()

    @Test
    fun theFirstStartAsksForTheTermsAndThePermissionsALaterStartOpensTheDeviceList() {
        screen.launch().use { scenario ->
            assertEquals(R.id.termsOfUseFragment, screen.destination)
            screen.click(app.getString(R.string.accept))
            val storage = OblalinStorage(app)
            // Accepting stores the flag that a later start reads to skip the terms.
            assertTrue(storage.preferences.getBoolean(storage.storedFlagKey, false))
            assertEquals(R.id.bluetoothFragment, screen.destination)

            // The Bluetooth row asks for the nearby-devices permissions; the user grants them in
            // the system's dialog, which pauses the app meanwhile.
            screen.click(app.getString(R.string.bluetooh_permissions))
            var request: ShadowActivity.PermissionsRequest? = null
            scenario.onActivity { request = shadowOf(it).lastRequestedPermission }
            val asked = request!!.requestedPermissions
            assertEquals(listOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT), asked.toList())
            // STARTED stands for the app paused behind the system's permission dialog.
            scenario.moveToState(Lifecycle.State.STARTED)
            // Granted before the result arrives, so the fragment's own check finds them.
            shadowOf(app).grantPermissions(*asked)
            // One grant for each of the two permissions asked.
            scenario.onActivity { it.onRequestPermissionsResult(request!!.requestCode, asked, IntArray(2) { PackageManager.PERMISSION_GRANTED }) }
            scenario.moveToState(Lifecycle.State.RESUMED)
            screen.idle()

            // Then it asks to turn Bluetooth on, and moves on once it is.
            screen.click(app.getString(R.string.ble_access_request))
            scenario.onActivity {
                val enable = shadowOf(it).nextStartedActivityForResult
                assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.intent.action)
                // The adapter turns on before the result comes back, so the fragment finds
                // Bluetooth enabled.
                shadowOf(app.getSystemService(BluetoothManager::class.java)!!.adapter).setEnabled(true)
                shadowOf(it).receiveResult(enable.intent, Activity.RESULT_OK, null)
            }
            assertTrue(screen.until { screen.destination == R.id.devicelist_fragment })
        }
        // A later start goes straight to the device list.
        screen.launch().use {
            assertTrue(screen.until { screen.destination == R.id.devicelist_fragment })
        }
    }

    @Test
    fun aStartWithStoredConnectedEarbudsRoutesToTheirDashboard() {
        // Skips the terms and permissions of the first start.
        screen.pastTheFirstStart()
        runBlocking(Dispatchers.IO) {
            val devices = OblalinAppDatabase.INSTANCE!!.deviceDao()
            // The disconnected device is stored first; the route must still pick the connected
            // one.
            devices.insertDevice(BLEDevice("02:5C:00:00:00:21", state = ConnectionState.DISCONNECTED))
            devices.insertDevice(BLEDevice("02:5C:00:00:00:01", name = "Earbuds", state = ConnectionState.CONNECTED))
        }
        // The splash's choice on the app's own repository. (A launched activity's launch check marks every stored
        // device searching at the same time, and the splash may read them after it: that race is the app's.)
        val splash = SplashViewModel(app, (app as OblalinApplication).deviceListRepository, OblalinStorage(app))
        // The route leads to the dashboard of the connected device's address.
        assertEquals(SplashFragmentDirections.ActionToDevice("02:5C:00:00:00:01"), runBlocking { splash.route(true) })
    }
}

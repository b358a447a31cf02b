/*
 * Opens the app on its device list over devices stored beforehand, with the simulated earbuds in
 * range or not. The list is read through its RecyclerView rows, the shown texts and the database.
 * The tests cover the stored devices' shown states, opening a dashboard, removing a device and its
 * other rows, the shop link, a link made when the phone reports an ACL connection, and the reset
 * and removed messages. openList fixes the order: first start, range, stored rows and the
 * repository's cache, then the launch.
 */
package com.soldelor.oblalin.ui.devicelist

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.db.entity.BLEDevice
import app.db.entity.EQData
import app.db.entity.FWUpgrade
import app.locate.ConnectionState
import com.soldelor.oblalin.MainNavigationDirections
import com.soldelor.oblalin.OblalinApplication
import com.soldelor.oblalin.R
import com.soldelor.oblalin.Screen
import com.soldelor.oblalin.data.OblalinAppDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import simulation.SimulatedEarbuds

/** The device list as the app opens it, over the stored devices and the simulated earbuds. */
@RunWith(AndroidJUnit4::class)
class DeviceListTest {
    private val app: OblalinApplication = ApplicationProvider.getApplicationContext()
    private val adapter = app.getSystemService(BluetoothManager::class.java)!!.adapter
    /**
     * The name is what the rows and texts are matched on.
     */
    private val earbuds = SimulatedEarbuds(bluetoothAddress = "02:5C:00:00:00:41", name = "Kitchen buds")
    /**
     * Never put in range, so the app cannot find this device.
     */
    private val away = BLEDevice("02:5C:00:00:00:49", name = "Office buds")

    @get:Rule
    val screen = Screen()

    private fun db() = OblalinAppDatabase.INSTANCE!!

    /**
     * With no devices given, the list opens empty, and inReach false leaves the earbuds out of
     * range.
     */
    private fun openList(vararg stored: BLEDevice, inReach: Boolean = true) {
        screen.pastTheFirstStart() // The app opens on the device list.
        SimulatedEarbuds.inRange.apply { clear(); if (inReach) add(earbuds) }
        // Stored before the app starts: the repository's list of remembered devices holds them.
        runBlocking(Dispatchers.IO) {
            stored.forEach { db().deviceDao().insertDevice(it) }
            // join waits until the repository has read the rows, so the list built at launch holds
            // them.
            app.deviceListRepository.getCachedDevices().join()
        }
        screen.launch()
        assertTrue(screen.until { screen.destination == R.id.devicelist_fragment })
    }

    /** The list's row showing [name]. */
    private fun row(name: String): View {
        val list = screen.activity.findViewById<RecyclerView>(R.id.deviceRecycler)!!
        // Only the rows the RecyclerView has laid out are searched. first throws
        // NoSuchElementException when none shows the name.
        return (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(R.id.deviceName)!!.text == name }
    }

    private fun stored(address: String) = runBlocking(Dispatchers.IO) { db().deviceDao().getDevice(address) }

    /**
     * True only when every given text is shown at once.
     */
    private fun shows(vararg texts: String) = screen.until { screen.texts().containsAll(texts.toList()) }

    @Test
    fun theStoredDevicesAreListedWithTheirState() {
        openList(BLEDevice(earbuds.bluetoothAddress, name = earbuds.name), away)
        // The app links again to the pair in reach; the other one is not found, and offers help.
        assertTrue(shows(earbuds.name, away.name, app.getString(R.string.device_connected), app.getString(R.string.device_not_found)))
        // Only the row of the device not found shows the help button.
        assertEquals(View.VISIBLE, row(away.name).findViewById<View>(R.id.moreHelp)!!.visibility)
        assertEquals(View.GONE, row(earbuds.name).findViewById<View>(R.id.moreHelp)!!.visibility)
    }

    @Test
    fun tappingADeviceOpensItsDashboard() {
        openList(BLEDevice(earbuds.bluetoothAddress, name = earbuds.name))
        assertTrue(shows(earbuds.name))
        screen.clickView(earbuds.name)
        assertTrue(screen.until { screen.destination == R.id.dashboard_fragment })
        // The dashboard receives the tapped device's address as its bluetooth_address argument.
        assertEquals(earbuds.bluetoothAddress, screen.navController.currentBackStackEntry!!.arguments!!.getString("bluetooth_address"))
    }

    @Test
    fun removingADeviceAsksFirstThenForgetsItAndItsRows() {
        openList(away)
        runBlocking(Dispatchers.IO) {
            // An update row and an equalizer row for the same address, so the test can check that
            // removal clears them too.
            db().firmwareUpdateDao().insertUpdate(FWUpgrade(away.bluetoothAddress, "1.1.0"))
            db().presetDao().insertEqData(EQData(away.bluetoothAddress, freq60 = 3.0))
        }
        assertTrue(shows(away.name))
        // The row's remove button opens the sheet whose remove_device entry is clicked next.
        row(away.name).findViewById<View>(R.id.removeButton)!!.performClick()
        assertTrue(shows(app.getString(R.string.remove_device)))
        screen.click(app.getString(R.string.remove_device))
        // The sheet closes and the list asks to confirm.
        val confirm = ShadowDialog.getLatestDialog().window!!.decorView.touchables.filterIsInstance<Button>()
        confirm.first { it.text == app.getString(R.string.remove) }.performClick()
        // Waits until the device row is gone and the removal message is shown.
        assertTrue(screen.until { stored(away.bluetoothAddress) == null && app.getString(R.string.device_removed_message) in screen.texts() })
        runBlocking(Dispatchers.IO) {
            assertNull(db().firmwareUpdateDao().getUpdate(away.bluetoothAddress))
            // Counts every eq_data row, not just this address's; only this device's row was
            // inserted, so zero means it was removed.
            db().query("SELECT COUNT(*) FROM eq_data", null).use { it.moveToFirst(); assertEquals(0, it.getInt(0)) }
        }
    }

    @Test
    fun theShopButtonOpensTheShop() {
        openList()
        screen.clickView(app.getString(R.string.shop_oblalin))
        val shop = shadowOf(app).nextStartedActivity
        // Comparing a pair checks the action and the link in one assertion.
        assertEquals(Intent.ACTION_VIEW to app.getString(R.string.shop_oblalin_link), shop.action to shop.dataString)
    }

    @Test
    fun anAclConnectionOfARememberedDeviceLinksTheAppToIt() {
        openList(BLEDevice(earbuds.bluetoothAddress, name = earbuds.name), inReach = false)
        // The launch's search ends (its inquiry's 5 seconds) without the earbuds.
        assertTrue(screen.until(20) { stored(earbuds.bluetoothAddress)?.state == ConnectionState.NOT_FOUND })
        // The earbuds come into range only after the app has marked them not found.
        SimulatedEarbuds.inRange.add(earbuds)
        // The phone links to the earbuds it knows (by their name) and tells the apps.
        val linked = adapter.getRemoteDevice(earbuds.bluetoothAddress).also { shadowOf(it).setName(earbuds.name) }
        // The broadcast the system sends when a device links, carrying the shadow device.
        app.sendBroadcast(Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, linked))
        // Both the earbuds' link and the stored state must show the app linked to them.
        assertTrue(screen.until { earbuds.isConnected && stored(earbuds.bluetoothAddress)?.state == ConnectionState.CONNECTED })
    }

    @Test
    fun aRemovedOrResetDeviceIsReportedOnTheList() {
        openList()
        // Navigates to the list with the reset flag, and below with the removed flag; each must
        // show its message.
        screen.navController.navigate(MainNavigationDirections.actionGlobalDevicelistFragment(isDeviceReset = true))
        assertTrue(shows(app.getString(R.string.device_reset_message)))
        screen.navController.navigate(MainNavigationDirections.actionGlobalDevicelistFragment(isDeviceRemoved = true))
        assertTrue(shows(app.getString(R.string.device_removed_message)))
    }
}

/*
 * Walks the settings screens under Robolectric with simulated earbuds and a local firmware server,
 * then checks what the screen shows and what the database and earbuds hold afterwards. Setup
 * stores a device, runs its update check, launches the app and waits until the earbuds are linked
 * and their dashboard is open, so every test starts from the dashboard. Each step that changes the
 * screen is followed by await, which polls through the screen rule and fails with the given
 * description if the condition never holds. Teardown runs the app's pending timers, then resets
 * the feature flag, the server and the system property the tests share.
 */
package com.soldelor.oblalin.ui.settings

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import apiserver.ApiServer
import app.db.entity.BLEDevice
import app.db.entity.EQData
import app.feature.FeatureToggle
import app.locate.ConnectionState
import com.soldelor.oblalin.OblalinApplication
import com.soldelor.oblalin.R
import com.soldelor.oblalin.Screen
import com.soldelor.oblalin.data.OblalinAppDatabase
import com.soldelor.oblalin.repository.fwupgrade.UpdateStatus
import device.info.AppConfig
import device.info.DeviceInfo
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import simulation.EarbudsRadio
import simulation.SimulatedEarbuds

/**
 * The settings jobs as the user reaches them: the app links to the stored earbuds, their tile opens
 * their dashboard, its settings button opens settings, whose rows lead to the screens. The
 * firmware server stand-in offers version 1.1.0 of the earbuds' model.
 */
@RunWith(AndroidJUnit4::class)
class SettingsJobsTest {
    @get:Rule
    val folder = TemporaryFolder()

    @get:Rule
    val screen = Screen()

    private val app: OblalinApplication = ApplicationProvider.getApplicationContext()
    private val earbuds = SimulatedEarbuds()
    private val address = earbuds.bluetoothAddress
    private lateinit var server: ApiServer

    @Before
    fun start() {
        SimulatedEarbuds.inRange.apply { clear(); add(earbuds) }
        // The server serves this folder; the file begins with a version line followed by 5000
        // bytes, giving the transfer something to send.
        File(folder.root, "AUC003-1.1.0.bin").writeBytes("version=1.1.0\n".toByteArray() + ByteArray(5000) { it.toByte() })
        server = ApiServer(listOf(folder.root)).start()
        // The app takes its server address from this property, so it is set before launch and
        // cleared in stop() so later tests don't inherit it.
        System.setProperty(AppConfig.BASE_URL_PROPERTY, server.baseUrl)
        screen.pastTheFirstStart()
        EarbudsRadio.switchOn(app)
        // Earbuds set up before, with the update row setup seeds: the app links to them, and a
        // tap on their tile in the device list opens their dashboard.
        val device = BLEDevice(address, name = earbuds.name, model = earbuds.modelCode, state = ConnectionState.DISCONNECTED)
        io {
            app.bleDevicesDao.insertDevice(device)
            // The update check for the stored device is what leads to the AVAILABLE status that
            // the update tests wait for.
            app.upgradeRepositoryInstance.upgradeCoroutine(device)
        }
        screen.launch()
        await("the linked earbuds on the device list") {
            // Both parts must hold: the device list can show before the link is made and the
            // stored state turns CONNECTED.
            screen.destination == R.id.devicelist_fragment && stored()?.state == ConnectionState.CONNECTED
        }
        screen.clickView(earbuds.name)
        await("the dashboard") { screen.destination == R.id.dashboard_fragment }
    }

    @After
    fun stop() {
        // The app's timers (a link request after a connect, the dashboard's refresh after a link)
        // go off in this test, not in the next one (the Screen rule then ends its work and closes it).
        screen.idle(50)
        // The feature flag is global, so a test that sets it would otherwise leave it set for the
        // next.
        FeatureToggle.state.value = false
        server.stop()
        System.clearProperty(AppConfig.BASE_URL_PROPERTY)
    }

    /**
     * Database calls are suspend functions; they run on the IO dispatcher while the test thread
     * blocks for the result.
     */
    private fun <T> io(block: suspend () -> T): T = runBlocking(Dispatchers.IO) { block() }

    private fun stored() = io { app.bleDevicesDao.getDevice(address) }

    private fun update() = io { app.fwUpdateDao.getUpdate(address) }

    /**
     * screen.until reports whether done became true in time; a false result fails the test with
     * the description what.
     */
    private fun await(what: String, done: () -> Boolean) = assertTrue(what, screen.until(done))

    private fun open(text: String, destination: Int) {
        // A click that doesn't navigate to destination fails the test here, naming the clicked
        // text.
        screen.click(text)
        await("$text opens its screen") { screen.destination == destination }
    }

    private fun openSettings() = open(app.getString(R.string.settings), R.id.settings_fragment)

    private fun back() {
        // No wait here; each caller awaits the destination it expects.
        screen.click(app.getString(R.string.back))
    }

    @Test
    fun eachSettingsRowGoesWhereItSends() {
        // App info and feedback: AppInfoFeedbackTest.
        await("the downloaded update") { update()?.status == UpdateStatus.AVAILABLE }
        openSettings()
        // The row's text joins the row label and the update-available label with ", ", which the
        // screen shows only once an update is AVAILABLE.
        val firmwareRow = "${app.getString(R.string.settings_firmware_update)}, ${app.getString(R.string.accessibility_firmware_update_available)}"
        await("the update's dot") { firmwareRow in screen.texts() }
        // Each row is opened and left again; waiting for settings after each back keeps the next
        // click off the previous screen.
        for ((row, destination) in listOf(
            firmwareRow to R.id.firmwareUpdateFragment,
            app.getString(R.string.settings_locate_device) to R.id.locateDevice,
            app.getString(R.string.settings_about_device) to R.id.aboutDeviceFragment,
        )) {
            open(row, destination)
            back()
            await("back from $row") { screen.destination == R.id.settings_fragment }
        }
        screen.click(app.getString(R.string.support))
        // Robolectric records the started activity instead of opening it, so its data can be
        // compared directly.
        assertEquals("https://www.support.example/speakers", shadowOf(app).nextStartedActivity.dataString)
        screen.click(app.getString(R.string.shop_oblalin))
        assertEquals(app.getString(R.string.shop_oblalin_link), shadowOf(app).nextStartedActivity.dataString)
    }

    @Test
    fun theUpdateButtonSendsTheDownloadedFirmwareToTheEarbuds() {
        // The auto-update switch's row acts as one toggle, as with accessibility services on.
        FeatureToggle.state.value = true
        await("the downloaded update") { update()?.status == UpdateStatus.AVAILABLE }
        openSettings()
        open("${app.getString(R.string.settings_firmware_update)}, ${app.getString(R.string.accessibility_firmware_update_available)}", R.id.firmwareUpdateFragment)
        // Clicking the row label flips the stored autoFWUpdate flag, which the next wait reads.
        screen.click(app.getString(R.string.auto_updates))
        await("auto-update on") { stored()?.autoFWUpdate == true }
        screen.clickView(app.getString(R.string.fw_update_now))
        // RESTART_NEEDED marks the end of the transfer, with progress at 100 and the new version
        // only pending on the earbuds.
        await("the transfer") { update()?.status == UpdateStatus.RESTART_NEEDED }
        // The restart is left to the earbuds: they keep running 1.0.0 until then.
        assertEquals(100, update()?.progress)
        assertEquals("1.1.0", earbuds.upgrade.pendingVersion)
        assertEquals("1.0.0", earbuds.firmwareVersion)

        // Restarted, they run 1.1.0; the phone links to them again and tells the apps.
        earbuds.powerOff()
        earbuds.powerOn()
        // The shadow device is given the earbuds' name before it is carried in the broadcast.
        val linked = app.getSystemService(BluetoothManager::class.java)!!.adapter.getRemoteDevice(address)
            .also { shadowOf(it).setName(earbuds.name) }
        // This broadcast signals that the phone linked to the earbuds again; the app must then
        // store 1.1.0 and mark the update COMPLETE.
        app.sendBroadcast(Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, linked))
        await("the new version, the update complete") {
            stored()?.firmwareVersionNumber == "1.1.0" && update()?.status == UpdateStatus.COMPLETE
        }
        await("the screen up to date") {
            screen.texts().containsAll(listOf(app.getString(R.string.you_are_up_to_date), "1.1.0"))
        }
    }

    @Test
    fun locatePlaysTheTappedEarbudAndLeavingTheScreenSilencesIt() {
        openSettings()
        open(app.getString(R.string.settings_locate_device), R.id.locateDevice)
        screen.click(app.getString(R.string.need_help_question))
        assertEquals(app.getString(R.string.locate_earbuds_link), shadowOf(app).nextStartedActivity.dataString)
        // The card answers taps once the earbud is known to be linked.
        await("the volume alert") {
            // The tap is repeated inside the wait, since taps before the earbud is known to be
            // linked have no effect.
            screen.click(app.getString(R.string.battery_earbud_left_label))
            app.getString(R.string.volume_alert) in screen.texts()
        }
        screen.clickView(app.getString(R.string.play_sound))
        // The left label was tapped, and only earbud 1 may sound; earbud 2 must stay silent.
        await("the left earbud's sound") { earbuds.locate.isSounding(1) }
        assertFalse(earbuds.locate.isSounding(2))
        // Leaving the screen must be enough to stop the sound; nothing else is tapped.
        back()
        await("the silence") { !earbuds.locate.isSounding(1) }
    }

    @Test
    fun locateShowsTheEarbudsDisconnectedOnceTheirLinkDrops() {
        openSettings()
        open(app.getString(R.string.settings_locate_device), R.id.locateDevice)
        await("the earbuds linked") { app.getString(R.string.device_connected) in screen.texts() }
        // Dropping the link must turn both earbud cards to disconnected, hence the count of 2.
        earbuds.powerOff()
        await("both earbuds disconnected") { screen.texts().count { it == app.getString(R.string.device_disconnected) } == 2 }
    }

    private fun openAbout() {
        // About shows stored values, so the version and serial number must be stored before the
        // screen is opened.
        await("the earbuds' version and serial number") {
            stored()?.firmwareVersionNumber == earbuds.firmwareVersion && stored()?.serialNumber == earbuds.serialNumber
        }
        openSettings()
        open(app.getString(R.string.settings_about_device), R.id.aboutDeviceFragment)
    }

    @Test
    fun aboutShowsTheStoredDetails() {
        openAbout()
        val device = stored()!!
        val shown = screen.texts()
        // The version is shown normalized, so the stored value goes through the same
        // normalizeVersion before the check.
        for (value in listOf(device.name, device.model, device.serialNumber, address, DeviceInfo.normalizeVersion(device.firmwareVersionNumber))) {
            assertTrue("$value in $shown", value in shown)
        }
    }

    @Test
    fun renameSavesTheNewNameCutToThirtyCharacters() {
        openAbout()
        open(earbuds.name, R.id.editDeviceNameFragment)
        // 39 characters are typed; the stored name keeps the first 30, ending in "by t".
        screen.type("Kitchen buds on the shelf by the window")
        screen.click(app.getString(R.string.save))
        await("the new name") { stored()?.name == "Kitchen buds on the shelf by t" && screen.destination == R.id.aboutDeviceFragment }
    }

    @Test
    fun removeForgetsTheDeviceItsUpdateAndItsEqualizerAndShowsTheDeviceList() {
        val eqData = OblalinAppDatabase.INSTANCE!!.presetDao()
        // An equalizer row is stored for the address so that removal can be seen to delete it as
        // well.
        io { eqData.insertEqData(EQData(address, freq60 = 3.0)) }
        openAbout()
        open(app.getString(R.string.remove_device), R.id.removeDeviceFragment)
        screen.click(app.getString(R.string.remove))
        await("the device list with the snackbar") {
            screen.destination == R.id.devicelist_fragment && app.getString(R.string.device_removed_message) in screen.texts()
        }
        assertNull(stored())
        assertNull(update())
        // getEqData hands back LiveData; an empty observer starts it and idling lets it settle
        // before its value is checked.
        val eq = io { eqData.getEqData(address) }.also { it.observeForever {} }
        screen.idle()
        assertNull(eq.value)
    }

    @Test
    fun resetPutsTheEarbudsBackToTheirFactorySettingsAndShowsTheDeviceList() {
        // Gaming mode is on before the reset so that the reset has a setting to put back.
        earbuds.gamingMode.isOn = true
        openAbout()
        open(app.getString(R.string.reset_device), R.id.resetDeviceFragment)
        screen.click(app.getString(R.string.reset))
        await("the device list with the snackbar") {
            screen.destination == R.id.devicelist_fragment && app.getString(R.string.device_reset_message) in screen.texts()
        }
        assertFalse(earbuds.gamingMode.isOn)
        assertNull(stored())
    }
}

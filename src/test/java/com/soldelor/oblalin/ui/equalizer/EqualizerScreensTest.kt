/*
 * Drives the running app under Robolectric, from launch through the dashboard to the equalizer and
 * its editor, and checks that each user action reaches the simulated earbuds or the app's
 * database. start seeds everything before the launch: the earbuds in range, the Bluetooth
 * permissions, the radio, a stored flag and a connected device row. It then reaches the dashboard
 * by one of two routes. Each test begins with openEqualizer and then clicks, drags and waits
 * through until. The earbuds object and the database are read both by the app and by the
 * assertions, and io is how the tests reach the database.
 */
package com.soldelor.oblalin.ui.equalizer

import android.Manifest
import android.app.Application
import android.view.MotionEvent
import android.view.View
import androidx.compose.ui.state.ToggleableState
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.db.entity.BLEDevice
import app.db.entity.CustomPreset
import app.di.DatabaseModule
import app.di.DatabaseProvider
import app.locate.ConnectionState
import app.network.JsonSerializer
import app.ui.EqualizerView
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.PreSetType
import com.soldelor.oblalin.R
import com.soldelor.oblalin.Screen
import com.soldelor.oblalin.data.OblalinAppDatabase
import com.soldelor.oblalin.repository.musicprocessing.PredefinedPresets
import com.soldelor.oblalin.ui.MainActivity
import com.soldelor.oblalin.ui.custom.VerticalSeekBar
import device.info.OblalinStorage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import simulation.EarbudsRadio
import simulation.SimulatedEarbuds

/**
 * The equalizer screens as the user reaches them in the running app: it opens on the dashboard of
 * the stored, linked earbuds (or on the device list, whose tile opens it), whose equalizer tile
 * opens the equalizer.
 */
@RunWith(AndroidJUnit4::class)
class EqualizerScreensTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * The one earbuds object both answers the app over the simulated radio and is inspected by the
     * tests through userBands and selectedSet.
     */
    private val earbuds = SimulatedEarbuds()
    private lateinit var db: OblalinAppDatabase
    private lateinit var scenario: ActivityScenario<MainActivity>

    @get:Rule
    val screen = Screen()

    @Before
    fun start() {
        // Clearing before adding leaves these earbuds as the only entry in range, even if an
        // earlier test left others there.
        SimulatedEarbuds.inRange.apply { clear(); add(earbuds) }
        // Robolectric's shadow grants the scan and connect permissions up front, so the app's
        // permission checks pass without any prompt.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        EarbudsRadio.switchOn(app)
        // commit writes synchronously, so the flag is stored before the activity launched below
        // reads the preferences.
        OblalinStorage(app).run { preferences.edit().putBoolean(storedFlagKey, true).commit() }
        db = DatabaseProvider.provideDatabase(DatabaseModule(), app, JsonSerializer.moshi)
        // Stores the earbuds as a known, connected device before launch, so the app starts with
        // linked earbuds to open instead of an empty list.
        io { db.deviceDao().insertDevice(BLEDevice(earbuds.bluetoothAddress, name = earbuds.name, model = earbuds.modelCode, state = ConnectionState.CONNECTED)) }
        // The launch comes last, after every piece of seeded state is in place.
        scenario = screen.launch()
        // The scan that starts with the app may have marked the earbuds as searched for before the
        // splash looked: then it opens the device list, and the earbuds' tile their dashboard.
        until("the dashboard or the device list") { screen.destination in listOf(R.id.dashboard_fragment, R.id.devicelist_fragment) }
        // On the device-list route the tile is clicked only after the connected text shows, so the
        // click opens a dashboard with a live link.
        if (screen.destination == R.id.devicelist_fragment) {
            until("the earbuds connected") { app.getString(R.string.device_connected) in screen.texts() }
            screen.clickView(earbuds.name)
        }
        until("the dashboard") { screen.destination == R.id.dashboard_fragment }
    }

    @After
    fun stop() {
        // The activity is closed first, so its screens stop starting new work while the timers
        // below run out.
        scenario.close()
        // The app's timers (a reconnect, the dashboard's refresh) run out before the next test.
        repeat(15) { screen.idle(1); Thread.sleep(100) }
        // A fresh default earbuds object is put back in range, so later tests in the same process
        // do not find this test's modified one.
        SimulatedEarbuds.inRange.apply { clear(); add(SimulatedEarbuds()) }
    }

    @Test
    fun aPresetPickedOnTheEqualizerReachesTheEarbudsAndNamesTheDashboardTile() {
        openEqualizer()
        val bassBoost = app.getString(R.string.eq_bass_boost)
        screen.click(bassBoost)
        // The expected bands come from the built-in BASS_BOOST entry as frequency-gain pairs, so
        // only those two fields are compared; !! fails the test if the id is unknown.
        val expected = PredefinedPresets.getBandsForPresetId("BASS_BOOST")!!.map { it.frequency to it.gain }
        until("the built-in preset's bands on the earbuds") { earbuds.userBands.map { it.frequency to it.gain } == expected }
        // Switching to the earbuds' own preset and back to bass boost means the dashboard tile is
        // checked after a real change of preset.
        screen.click(app.getString(R.string.eq_belkin_signature))
        until("the earbuds' own preset") { earbuds.selectedSet.type == PreSetType.PREDEFINED }
        screen.click(bassBoost)

        // Back goes through the activity's dispatcher, the same path the system back gesture
        // takes.
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        until("the dashboard tile naming the preset") { screen.destination == R.id.dashboard_fragment && bassBoost in screen.texts() }
    }

    @Test
    fun aMovedBandIsSavedAsANewPresetFromTheEditor() {
        openEqualizer()
        // The earbuds' own preset cannot be edited: the user picks a built-in one first.
        screen.click(app.getString(R.string.eq_rock))
        until("the rock preset on the earbuds") { earbuds.selectedSet.type == PreSetType.USER }
        screen.click(app.getString(R.string.adjust_eq))
        until("the editor") { screen.destination == R.id.equalizerSettingsFragment }
        dragBandToTop()
        screen.click(app.getString(R.string.create_preset))
        until("the name sheet") { screen.destination == R.id.UpdatePresetNameFragment }
        screen.type("Mine")
        screen.click(app.getString(R.string.save))
        // getProfileByName gives null until the row is saved, so ?. keeps the wait false until
        // "Mine" exists with its 400 Hz band at MAX_GAIN.
        until("the new preset") { io { db.profileDao().getProfileByName("Mine") }?.freq400 == VerticalSeekBar.MAX_GAIN }
    }

    @Test
    fun aCustomPresetIsRenamedAndDeletedFromTheList() {
        // The distinct 3.5 dB gain on 400 Hz is what the rename must keep and what the revert must
        // restore.
        io { db.profileDao().insertProfile(CustomPreset(name = "Mine", freq400 = 3.5)) }
        openEqualizer()
        screen.action("Mine", app.getString(R.string.accessibility_edit_custom_preset))
        until("the name sheet") { screen.destination == R.id.UpdatePresetNameFragment }
        screen.type("Yours")
        screen.click(app.getString(R.string.save))
        until("the renamed preset") { screen.destination == R.id.equalizerFragment && "Yours" in screen.texts() }
        // A delta of 0.0 demands the exact stored gain after the rename.
        assertEquals(3.5, io { db.profileDao().getProfileByName("Yours") }!!.freq400, 0.0)

        screen.action("Yours", app.getString(R.string.accessibility_remove_custom_preset))
        until("the deletion dialog") { app.getString(R.string.preset_deletion_popup_title) in screen.texts() }
        screen.clickView(app.getString(R.string.delete))
        until("the deletion and its snackbar") {
            io { db.profileDao().getProfileByName("Yours") } == null && app.getString(R.string.preset_deleted_message) in screen.texts()
        }
    }

    @Test
    fun anEditedCustomPresetIsRevertedOrUpdatedThroughTheConfirmSheet() {
        io { db.profileDao().insertProfile(CustomPreset(name = "Mine", freq400 = 3.5)) }
        openEqualizer()
        screen.click("Mine")
        // single throws if the earbuds do not report exactly one 400 Hz band.
        until("the custom preset on the earbuds") { earbuds.userBands.single { it.frequency == 400 }.gain == 3.5 }
        screen.click(app.getString(R.string.adjust_eq))
        until("the editor") { screen.destination == R.id.equalizerSettingsFragment }

        dragBandToTop()
        // The revert icon that Compose adds now is placed at the window's next layout pass (here,
        // with no drawing, nothing else lays the window out).
        val revert = app.getString(R.string.accessibility_revert_changes)
        until("the revert icon") {
            // width > 0 tells a laid-out icon from one that Compose has added but not yet placed;
            // requestLayout is asked of every view each round.
            screen.views(View::class.java).onEach { it.requestLayout() }.any { it.contentDescription == revert && it.width > 0 }
        }
        screen.click(revert)
        // The revert puts back the gain stored in "Mine" (3.5), replacing the dragged MAX_GAIN.
        until("the saved band back on the earbuds") { earbuds.userBands.single { it.frequency == 400 }.gain == 3.5 }

        // A second drag makes the edit again, and this time it is saved through the confirm sheet,
        // which overwrites "Mine" rather than creating a new preset.
        dragBandToTop()
        screen.click(app.getString(R.string.save_changes))
        until("the confirm sheet") { screen.destination == R.id.confirmPresetChangesFragment }
        screen.click(app.getString(R.string.update_preset))
        until("the updated preset") { io { db.profileDao().getProfileByName("Mine") }?.freq400 == VerticalSeekBar.MAX_GAIN }
    }

    /**
     * The dashboard's equalizer tile (named after the earbuds' preset) opens the equalizer, whose
     * switch shows the earbuds' equalizer on, with the built-in and the stored custom presets.
     */
    private fun openEqualizer() {
        val signature = app.getString(R.string.eq_belkin_signature)
        until("the earbuds connected and the equalizer tile") {
            screen.texts().containsAll(listOf(app.getString(R.string.device_connected), signature))
        }
        screen.click(signature)
        until("the equalizer") { screen.destination == R.id.equalizerFragment }
        until("the switch on") { screen.toggles().contains(ToggleableState.On) }
        // When no "Mine" row exists the name is null and listOfNotNull drops it, so the wait needs
        // only the built-in rock preset.
        val custom = io { db.profileDao().getProfileByName("Mine") }?.name
        until("the preset lists") { screen.texts().containsAll(listOfNotNull(app.getString(R.string.eq_rock), custom)) }
    }

    /** Drags the editor's 400 Hz band to the top; the earbuds get the gain. */
    private fun dragBandToTop() {
        // Idling first lets the editor lay out the bar, so its width and height are non-zero
        // before the touch points are computed from them.
        screen.idle()
        val bar = screen.views(EqualizerView::class.java).single().binding.seekBar400
        val x = bar.width / 2f
        // The touch goes down at the bar's centre and comes up at its top edge (y = 0), 10 ms
        // later in event time; the wait below confirms the result is MAX_GAIN.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, bar.height / 2f, 0))
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, 0f, 0))
        until("the band on the earbuds") { earbuds.userBands.single { it.frequency == 400 }.gain == VerticalSeekBar.MAX_GAIN }
    }

    /**
     * check throws IllegalStateException, and its message includes every text on screen at the
     * moment of the timeout.
     */
    private fun until(what: String, done: () -> Boolean) =
        check(screen.until(done)) { "timed out waiting for $what; on screen: ${screen.texts()}" }

    /**
     * Blocks the test thread until the suspend block has run on the IO dispatcher, off the main
     * looper that the app uses.
     */
    private fun <T> io(block: suspend () -> T): T = runBlocking(Dispatchers.IO) { block() }
}

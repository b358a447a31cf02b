/*
 * Runs the app end to end on Robolectric against one simulated pair of earbuds. Each test starts
 * with the pair stored in the database and alone in range. It launches MainActivity through the
 * Screen rule, waits for the device list to show the pair connected, taps it, and then works one
 * dashboard tile or control screen. Results are checked by polling three places: the
 * SimulatedEarbuds' own state, the shown texts and semantics, and the dashboard fragment's view
 * models. openDashboard is the only place that sets `scenario`, so it must run before dashboard()
 * or any use of `scenario`.
 */
package com.soldelor.oblalin.ui.dashboard

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.state.ToggleableState
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import apiserver.ApiServer
import app.db.entity.BLEDevice
import app.feature.FeatureToggle
import app.locate.ConnectionState
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.ACState
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.MultipointType
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.ScenarioConfiguration
import com.soldelor.oblalin.OblalinApplication
import com.soldelor.oblalin.R
import com.soldelor.oblalin.Screen
import com.soldelor.oblalin.data.OblalinAppDatabase
import com.soldelor.oblalin.repository.musicprocessing.PredefinedPresets
import com.soldelor.oblalin.ui.MainActivity
import device.info.AppConfig
import earbud.control.ControlAction
import earbud.control.TapGesture
import java.io.File
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import simulation.SimulatedEarbuds

/**
 * The dashboard as the user reaches it (MainActivity under OblalinApplication, the stored pair
 * tapped on the device list): the app links to the simulated earbuds, and each tile and the
 * earbud-control screens it opens, driven through their semantics, are read back from the earbuds
 * and the screen.
 */
@RunWith(AndroidJUnit4::class)
class DashboardTilesTest {
    /**
     * Typed as OblalinApplication, so the test run must use that class as its application; its
     * repositories and DAOs are reached through this field.
     */
    private val app: OblalinApplication = ApplicationProvider.getApplicationContext()
    /**
     * The fixed address ties the row stored in start() to this simulated pair. The two levels set
     * here are what the header test looks for in the shown texts.
     */
    private val earbuds = SimulatedEarbuds(bluetoothAddress = "02:5C:00:00:00:61").apply { setBattery(80, 40) }
    /**
     * Set only by openDashboard; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var scenario: ActivityScenario<MainActivity>
    /**
     * Non-null only in the update test; stop() stops the server when one was started.
     */
    private var server: ApiServer? = null

    /**
     * Gives each test a fresh directory; the update test writes the file its server offers into
     * it.
     */
    @get:Rule
    val folder = TemporaryFolder()

    @get:Rule
    val screen = Screen()

    @Before
    fun start() {
        // inRange is reached through the class, so it is shared across tests; clearing it first
        // leaves only this test's earbuds for the app to find.
        SimulatedEarbuds.inRange.apply { clear(); add(earbuds) }
        // Gets the app past its first start, so the launch in openDashboard lands on the device
        // list that it waits for.
        screen.pastTheFirstStart()
        // The pair as setup stored it: the device row and its update row.
        val pair = BLEDevice(
            earbuds.bluetoothAddress, name = earbuds.name, model = earbuds.modelCode,
            firmwareVersionNumber = earbuds.firmwareVersion, state = ConnectionState.DISCONNECTED,
        )
        // Blocks until both rows are written, so they exist before any test launches the app.
        runBlocking(Dispatchers.IO) {
            OblalinAppDatabase.INSTANCE!!.deviceDao().insertDevice(pair)
            app.upgradeRepositoryInstance.upgradeCoroutine(pair)
        }
    }

    @After
    fun stop() {
        // The app's timers (a link request 500 ms after a connect, the dashboard's refresh 1 s after
        // a link) go off in this test, not in the next one (the Screen rule then ends its work and closes it).
        screen.idle(75)
        // The toggle is a shared value that openDashboard sets on; resetting it keeps the next
        // test from starting with rows merged into one toggle.
        FeatureToggle.state.value = false
        server?.stop()
        // The property pointed the app at this test's server, which has just stopped, so it is
        // cleared.
        System.clearProperty(AppConfig.BASE_URL_PROPERTY)
    }

    /**
     * Polls through the Screen rule. When the condition never holds, it fails with the awaited
     * thing's name and every text on screen.
     */
    private fun await(what: String, done: () -> Boolean) {
        if (!screen.until(done)) throw AssertionError("no $what: ${screen.texts()}")
    }

    /** Starts the app as the user does; the stored pair is tapped on the device list. */
    private fun openDashboard() {
        scenario = screen.launch()
        await("the linked pair on the device list") {
            // The database row must read CONNECTED as well as the name being listed, so the tap
            // below happens only after the app has linked to the pair by itself.
            screen.destination == R.id.devicelist_fragment && earbuds.name in screen.texts() && stored()?.state == ConnectionState.CONNECTED
        }
        screen.clickView(earbuds.name)
        // Also waits for the equalizer to read on, because scenes are refused while it is off (see
        // ScenesTest), and the voice-scene test clicks right after this.
        await("the dashboard of the linked pair") {
            dashboard()?.deviceDashboardViewModel?.selectedDevice?.value?.state == ConnectionState.CONNECTED &&
                dashboard()!!.musicProcessingViewModel.uiState.value?.eqEnabled == true
        }
        // Rows act as one toggle, as with accessibility services on.
        FeatureToggle.state.value = true
        // Lets the screen settle after the toggle change, so the tests' first clicks meet the
        // merged rows.
        screen.idle()
    }

    /**
     * Null while the pair has no row; callers use safe calls for that reason.
     */
    private fun stored() = runBlocking(Dispatchers.IO) { OblalinAppDatabase.INSTANCE!!.deviceDao().getDevice(earbuds.bluetoothAddress) }

    /**
     * The nav host's primary navigation fragment is the current destination's fragment. The safe
     * cast yields null on any other screen, which the awaits treat as not yet. onActivity runs the
     * block before returning, so `shown` is set by then.
     */
    private fun dashboard(): DashboardFragment? {
        var shown: DashboardFragment? = null
        scenario.onActivity {
            shown = (it.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
                .childFragmentManager.primaryNavigationFragment as? DashboardFragment
        }
        return shown
    }

    /**
     * Reads the ToggleableState semantics of the node carrying the title's text; with the toggle
     * feature on, the whole row carries that state.
     */
    private fun toggle(title: Int) = screen.property(app.getString(title), SemanticsProperties.ToggleableState)

    @Test
    fun theHeaderShowsTheStoredPairAsTheEarbudsReportIt() {
        openDashboard()
        await("the name, the link and both earbuds' levels") {
            val shown = screen.texts()
            earbuds.name in shown && app.getString(R.string.device_connected) in shown &&
                shown.any { it.contains("80") && it.contains("40") }
        }
    }

    @Test
    fun noiseControlSwitchAndTransparency() {
        openDashboard()
        screen.click(app.getString(R.string.noise_control))
        // Waits on the earbuds rather than the screen, so this passes only once the switch has
        // been written to them.
        await("noise control on") { earbuds.noiseControl == ACState.ENABLED }

        screen.click(app.getString(R.string.hear_thru))
        await("hear-through, selected") {
            // The mode the earbuds report for hear-through, together with the option's Selected
            // semantics, so both the write and the shown choice are checked.
            earbuds.noiseControlMode == 2 && screen.property(app.getString(R.string.hear_thru), SemanticsProperties.Selected) == true
        }
    }

    @Test
    fun voiceSceneSetsHearThroughAndItsPreset() {
        openDashboard()
        screen.click(app.getString(R.string.scene_voice))
        await("hear-through and the vocal preset") {
            // The gain is checked both on the right earbud and in the ANC view model. The bands
            // are compared by gain only, against the predefined VOCAL preset's bands.
            earbuds.noiseControlMode == 2 && earbuds.noiseControlGain.right == 63 &&
                dashboard()!!.ancViewModel.state.value?.leakThroughGain == 63 &&
                dashboard()!!.musicProcessingViewModel.selectedPresetName.value == "VOCAL" &&
                earbuds.userBands.map { it.gain } == PredefinedPresets.getBandsForPresetId("VOCAL")!!.map { it.gain }
        }
    }

    @Test
    fun togglesSwitchTheEarbudsAndShowWhatTheyReport() {
        openDashboard()
        val titles = listOf(R.string.auto_pause_text, R.string.gaming_mode_text, R.string.multipoint_text, R.string.micmonitoring_text)
        // All four are clicked before a single wait, so the toggles must not undo each other.
        for (title in titles) screen.click(app.getString(title))
        await("all four on") {
            // Multipoint is read as the earbuds' multipoint type, and the fourth toggle through
            // the earbuds' scenario entry 3. Every row's semantics must also read On.
            earbuds.autoPause.isOn && earbuds.gamingMode.isOn && earbuds.multipointType == MultipointType.MULTI_POINT &&
                earbuds.scenarios[3] == ScenarioConfiguration(3, 2) && titles.all { toggle(it) == ToggleableState.On }
        }

        // A second click on each title switches it back off. The off values are checked the same
        // way.
        for (title in titles) screen.click(app.getString(title))
        await("all four off") {
            !earbuds.autoPause.isOn && !earbuds.gamingMode.isOn && earbuds.multipointType == MultipointType.SINGLE_POINT &&
                earbuds.scenarios[3] == ScenarioConfiguration(3, 0) && titles.all { toggle(it) == ToggleableState.Off }
        }
    }

    @Test
    fun equalizerTileOpensTheEqualizer() {
        openDashboard()
        // The tile is found by the preset's display name taken from the view model, so the test
        // does not depend on which preset is active; `!!` fails the test if no name has loaded
        // yet.
        screen.click(dashboard()!!.musicProcessingViewModel.presetDisplayName.value!!)
        // Checked straight after the click, without a wait.
        assertEquals(R.id.equalizerFragment, screen.destination)
    }

    @Test
    fun mediaControlsShowTheEarbudsGesturesWriteAChoiceAndRestoreTheDefaults() {
        openDashboard()
        // Set on the earbuds before the screen opens, so the screen can show this gesture only by
        // reading it from them; the key pairs 1 with the gesture's code.
        earbuds.touchControls.actions[1 to TapGesture.TAP_AND_HOLD.code] = ControlAction.NEXT_SONG.code
        screen.click(app.getString(R.string.media_controls))
        await("the earbuds' gesture") { screen.texts().containsAll(listOf(TapGesture.TAP_AND_HOLD.getLabel(app), ControlAction.NEXT_SONG.getLabel(app))) }

        // Tapping the shown action opens the list of actions for that gesture.
        screen.click(ControlAction.NEXT_SONG.getLabel(app))
        await("the gesture's actions") { screen.destination == R.id.touchControlsSelectionFragment }
        screen.click(ControlAction.VOLUME_UP.getLabel(app))
        // Checked on the earbuds under the same key, so the choice must have been written, not
        // only shown.
        await("the written action") { earbuds.touchControls.actions[1 to TapGesture.TAP_AND_HOLD.code] == ControlAction.VOLUME_UP.code }

        // Pops straight back to the media controls through the nav controller.
        screen.navController.popBackStack()
        val restore = app.getString(R.string.restore_defaults)
        await("the media controls") { screen.destination == R.id.mediaControlsFragment && restore in screen.texts() }
        screen.click(restore)
        // The confirmation's Yes is a view, hence clickView rather than click.
        screen.clickView(app.getString(R.string.yes))
        // After the restore, the same key must hold VOICE_ASSISTANCE, the action this test expects
        // as the default.
        await("the default action") { earbuds.touchControls.actions[1 to TapGesture.TAP_AND_HOLD.code] == ControlAction.VOICE_ASSISTANCE.code }
    }

    @Test
    fun phoneControlsSwitchTheMuteReminderOfTheEarbuds() {
        openDashboard()
        screen.click(app.getString(R.string.phone_controls))
        screen.click(app.getString(R.string.mute_unmute_call))
        await("the mute screen") { screen.destination == R.id.phoneControlsMuteUnmuteFragment }
        // The starting state is read rather than assumed, so the check below holds whichever way
        // the reminder began.
        val wasOn = earbuds.muteReminder.isOn

        screen.click(app.getString(R.string.mute_reminder_tone))
        await("the reminder switched") {
            // The expected semantics follow from wasOn. For example, wasOn true means the earbuds
            // must now be off and the row must read Off.
            earbuds.muteReminder.isOn == !wasOn && toggle(R.string.mute_reminder_tone) == (if (wasOn) ToggleableState.Off else ToggleableState.On)
        }
    }

    @Test
    fun anUpdateTheServerOffersIsAnnouncedOnTheDashboard() {
        // The file goes into the folder the server is given below: a version line, then 500 zero
        // bytes.
        File(folder.root, "AUC003-9.9.9.bin").writeBytes("version=9.9.9\n".toByteArray() + ByteArray(500))
        server = ApiServer(listOf(folder.root)).start()
        // Set before openDashboard, so the app's update check at launch already uses this server.
        System.setProperty(AppConfig.BASE_URL_PROPERTY, server!!.baseUrl)
        openDashboard()
        await("the update popup") { app.getString(R.string.update_available) in screen.texts() }
        // "Got it" puts the announcement off for 15 days.
        screen.clickView(app.getString(R.string.got_it))
        await("the announcement put off") {
            val update = runBlocking(Dispatchers.IO) { app.fwUpdateDao.getUpdate(earbuds.bluetoothAddress) }
            // Comparing against 14 days, not 15, leaves slack for the time the test takes. A date
            // 15 days out is after now plus 14 days and passes; a null date gives false and keeps
            // waiting.
            update?.nextNotification?.after(Date(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(14))) == true
        }
    }

    @Test
    fun theDeviceListButtonAndBackGoBackToTheDeviceList() {
        openDashboard()
        // The header's device-list button.
        screen.click(app.getString(R.string.device_list_header))
        await("the device list") { screen.destination == R.id.devicelist_fragment }
        screen.clickView(earbuds.name)
        await("the dashboard again") { screen.destination == R.id.dashboard_fragment }
        // A system back press through the activity's dispatcher, not a nav-controller pop.
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        await("the device list after back") { screen.destination == R.id.devicelist_fragment }
    }

    @Test
    fun moreHelpForTheLostEarbudsOpensThePairingHelp() {
        openDashboard()
        // The earbuds drop out after the dashboard has linked, which is what makes the dashboard
        // offer help.
        earbuds.powerOff()
        val moreHelp = app.getString(R.string.more_help)
        await("the lost earbuds' help") { moreHelp in screen.texts() }
        screen.click(moreHelp)
        // Robolectric records the activity the click starts. Its data must be the pairing link
        // string.
        assertEquals(app.getString(R.string.pairing_link), shadowOf(app).nextStartedActivity.dataString)
    }

    @Test
    fun aNameSavedElsewhereShowsInTheHeaderOnReturn() {
        openDashboard()
        // The earbuds send their own name once asked for their details (serial number first).
        await("the earbuds' details") { stored()?.serialNumber == earbuds.serialNumber }
        // Taken while the dashboard is shown, because dashboard() returns null once settings is
        // open.
        val model = dashboard()!!.deviceDashboardViewModel
        screen.click(app.getString(R.string.settings))
        await("settings") { screen.destination == R.id.settings_fragment }
        // As the rename sheet saves it.
        model.renameDevice(earbuds.bluetoothAddress, "Kitchen buds")
        screen.click(app.getString(R.string.back))
        await("the new name in the header") { screen.destination == R.id.dashboard_fragment && "Kitchen buds" in screen.texts() }
    }
}

package com.soldelor.oblalin.ui.dashboard

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.runtime.BroadcastFrameClock
import androidx.compose.runtime.Recomposer
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.InternalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.platform.WindowRecomposerFactory
import androidx.compose.ui.platform.WindowRecomposerPolicy
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.state.ToggleableState
import androidx.navigation.NavController
import androidx.recyclerview.widget.RecyclerView
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import apiserver.ApiServer
import app.db.entity.BLEDevice
import app.feature.FeatureToggle
import app.locate.ConnectionState
import com.qualcomm.qti.gaiaclient.core.GaiaClientService
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.ACState
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.MultipointType
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.ScenarioConfiguration
import com.soldelor.oblalin.OblalinApplication
import com.soldelor.oblalin.R
import com.soldelor.oblalin.data.OblalinAppDatabase
import com.soldelor.oblalin.repository.musicprocessing.PredefinedPresets
import com.soldelor.oblalin.ui.MainActivity
import device.info.AppConfig
import device.info.OblalinStorage
import earbud.control.ControlAction
import earbud.control.TapGesture
import java.io.File
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import simulation.SimulatedEarbuds

/**
 * The dashboard as the user reaches it (MainActivity under OblalinApplication, the stored pair
 * tapped on the device list): the app links to the simulated earbuds, and each tile and the
 * earbud-control screens it opens, driven through their semantics, are read back from the earbuds
 * and the screen.
 */
@OptIn(InternalComposeUiApi::class)
@RunWith(AndroidJUnit4::class)
class DashboardTilesTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val earbuds = SimulatedEarbuds(bluetoothAddress = "02:5C:00:00:00:61").apply { setBattery(80, 40) }

    // The screens recompose on frames sent here, on the main looper, independent of the frame
    // dispatch that earlier tests in this process leave behind.
    private val clock = BroadcastFrameClock()
    private val frameScope = CoroutineScope(SupervisorJob() + Dispatchers.Main + clock)
    private lateinit var scenario: ActivityScenario<MainActivity>
    private lateinit var activity: MainActivity
    private var server: ApiServer? = null

    @get:Rule
    val folder = TemporaryFolder()

    @Before
    fun start() {
        WindowRecomposerPolicy.setFactory {
            Recomposer(frameScope.coroutineContext).also { frameScope.launch { it.runRecomposeAndApplyChanges() } }
        }
        SimulatedEarbuds.inRange.apply { clear(); add(earbuds) }
        OblalinStorage(app).apply { preferences.edit().putBoolean(storedFlagKey, true).apply() }
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        shadowOf(app.getSystemService(BluetoothManager::class.java)!!.adapter).setEnabled(true)
        app.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON))
        // The pair as setup stored it: the device row and its update row.
        val pair = BLEDevice(
            earbuds.bluetoothAddress, name = earbuds.name, model = earbuds.modelCode,
            firmwareVersionNumber = earbuds.firmwareVersion, state = ConnectionState.DISCONNECTED,
        )
        runBlocking(Dispatchers.IO) {
            OblalinAppDatabase.INSTANCE!!.deviceDao().insertDevice(pair)
            (app as OblalinApplication).upgradeRepositoryInstance.upgradeCoroutine(pair)
        }
    }

    @After
    fun stop() {
        server?.stop()
        System.clearProperty(AppConfig.BASE_URL_PROPERTY)
        FeatureToggle.state.value = false
        // The app's timers (a link request 500 ms after a connect, the dashboard's refresh 1 s after
        // a link) go off in this test, not in the next one.
        repeat(75) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); Thread.sleep(20) }
        scenario.close()
        WindowRecomposerPolicy.setFactory(WindowRecomposerFactory.LifecycleAware)
        frameScope.cancel()
        // The app's work ends before its database closes.
        runBlocking { (app as OblalinApplication).coroutineScope.coroutineContext[Job]!!.cancelAndJoin() }
        GaiaClientService.instance?.release(app)
        GaiaClientService.instance = null
        SimulatedEarbuds.inRange.apply { clear(); add(SimulatedEarbuds()) }
        OblalinAppDatabase.INSTANCE?.close()
        OblalinAppDatabase.INSTANCE = null
    }

    /** Starts the app as the user does; the stored pair is tapped on the device list. */
    private fun openDashboard() {
        scenario = ActivityScenario.launch(MainActivity::class.java)
        scenario.onActivity { activity = it }
        // The device list shows the stored pair, which the app links to; a tap on its tile opens the dashboard.
        waitFor { navController().currentDestination?.id == R.id.devicelist_fragment && tiles()?.childCount == 1 && stored()?.state == ConnectionState.CONNECTED }
        tiles()!!.getChildAt(0).performClick()
        waitFor {
            val shown = dashboard()?.deviceDashboardViewModel?.selectedDevice?.value
            shown?.state == ConnectionState.CONNECTED && dashboard()!!.musicProcessingViewModel.uiState.value?.eqEnabled == true
        }
        // Rows act as one toggle, as with accessibility services on.
        FeatureToggle.state.value = true
        frames()
    }

    private fun navController(): NavController =
        activity.supportFragmentManager.fragments.filterIsInstance<NavHostFragment>().single().navController

    private fun dashboard(): DashboardFragment? = activity.supportFragmentManager.fragments
        .filterIsInstance<NavHostFragment>().single().childFragmentManager.fragments.filterIsInstance<DashboardFragment>().firstOrNull()

    private fun stored() = runBlocking(Dispatchers.IO) { OblalinAppDatabase.INSTANCE!!.deviceDao().getDevice(earbuds.bluetoothAddress) }

    private fun tiles() = activity.findViewById<RecyclerView?>(R.id.deviceRecycler)

    /** Announces state changes (as the compose test rule does) and runs a few frames. */
    private fun frames() {
        repeat(5) {
            Snapshot.sendApplyNotifications()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            clock.sendFrame(System.nanoTime())
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun waitFor(condition: () -> Boolean) {
        repeat(250) {
            frames()
            if (condition()) return
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    /** The merged semantics nodes of every compose view on the activity's screen. */
    private fun nodes(): List<SemanticsNode> {
        val roots = mutableListOf<ViewRootForTest>()
        fun find(view: View) {
            if (view is ViewRootForTest) roots += view
            if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i))
        }
        find(activity.window.decorView)
        fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }
        return roots.flatMap { all(it.semanticsOwner.rootSemanticsNode) }
    }

    private fun textViews(view: View): List<TextView> = listOf(view).filterIsInstance<TextView>() +
        if (view is ViewGroup) (0 until view.childCount).flatMap { textViews(view.getChildAt(it)) } else emptyList()

    private fun texts(node: SemanticsNode) = node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
        node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()

    /** The clickable node showing [text] (a toggle's row for [toggle]). */
    private fun node(text: String, toggle: Boolean = false) = nodes().firstOrNull { node ->
        texts(node).any { it.contains(text) } && SemanticsActions.OnClick in node.config &&
            (!toggle || SemanticsProperties.ToggleableState in node.config)
    } ?: error("no node shows $text")

    private fun tap(text: String, toggle: Boolean = false) {
        node(text, toggle).config[SemanticsActions.OnClick].action!!()
        frames()
    }

    @Test
    fun theHeaderShowsTheStoredPairAsTheEarbudsReportIt() {
        openDashboard()
        waitFor {
            val shown = nodes().flatMap { texts(it) }
            earbuds.name in shown && app.getString(R.string.device_connected) in shown &&
                shown.any { it.contains("80") && it.contains("40") }
        }
    }

    @Test
    fun noiseControlSwitchAndTransparency() {
        openDashboard()
        tap(app.getString(R.string.noise_control), toggle = true)
        waitFor { earbuds.noiseControl == ACState.ENABLED }

        tap(app.getString(R.string.hear_thru))
        waitFor { earbuds.noiseControlMode == 2 && node(app.getString(R.string.hear_thru)).config[SemanticsProperties.Selected] }
    }

    @Test
    fun voiceSceneSetsHearThroughAndItsPreset() {
        openDashboard()
        tap(app.getString(R.string.scene_voice))
        waitFor {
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
        for (title in titles) tap(app.getString(title), toggle = true)
        waitFor {
            earbuds.autoPause.isOn && earbuds.gamingMode.isOn && earbuds.multipointType == MultipointType.MULTI_POINT &&
                earbuds.scenarios[3] == ScenarioConfiguration(3, 2) &&
                titles.all { node(app.getString(it), toggle = true).config[SemanticsProperties.ToggleableState] == ToggleableState.On }
        }

        for (title in titles) tap(app.getString(title), toggle = true)
        waitFor {
            !earbuds.autoPause.isOn && !earbuds.gamingMode.isOn && earbuds.multipointType == MultipointType.SINGLE_POINT &&
                earbuds.scenarios[3] == ScenarioConfiguration(3, 0) &&
                titles.all { node(app.getString(it), toggle = true).config[SemanticsProperties.ToggleableState] == ToggleableState.Off }
        }
    }

    @Test
    fun equalizerTileOpensTheEqualizer() {
        openDashboard()
        tap(dashboard()!!.musicProcessingViewModel.presetDisplayName.value!!)
        assertEquals(R.id.equalizerFragment, navController().currentDestination?.id)
    }

    @Test
    fun mediaControlsShowTheEarbudsGesturesWriteAChoiceAndRestoreTheDefaults() {
        openDashboard()
        earbuds.touchControls.actions[1 to TapGesture.TAP_AND_HOLD.code] = ControlAction.NEXT_SONG.code
        tap(app.getString(R.string.media_controls))
        val row = listOf(TapGesture.TAP_AND_HOLD.getLabel(app), ControlAction.NEXT_SONG.getLabel(app))
        waitFor { nodes().any { texts(it).containsAll(row) } }

        nodes().first { texts(it).containsAll(row) }.config[SemanticsActions.OnClick].action!!()
        waitFor { navController().currentDestination?.id == R.id.touchControlsSelectionFragment }
        tap(ControlAction.VOLUME_UP.getLabel(app))
        waitFor { earbuds.touchControls.actions[1 to TapGesture.TAP_AND_HOLD.code] == ControlAction.VOLUME_UP.code }

        navController().popBackStack()
        waitFor { navController().currentDestination?.id == R.id.mediaControlsFragment }
        tap(app.getString(R.string.restore_defaults))
        textViews(ShadowDialog.getLatestDialog().window!!.decorView).first { it.text == app.getString(R.string.yes) }.performClick()
        waitFor { earbuds.touchControls.actions[1 to TapGesture.TAP_AND_HOLD.code] == ControlAction.VOICE_ASSISTANCE.code }
    }

    @Test
    fun phoneControlsSwitchTheMuteReminderOfTheEarbuds() {
        openDashboard()
        tap(app.getString(R.string.phone_controls))
        tap(app.getString(R.string.mute_unmute_call))
        waitFor { navController().currentDestination?.id == R.id.phoneControlsMuteUnmuteFragment }
        val wasOn = earbuds.muteReminder.isOn

        tap(app.getString(R.string.mute_reminder_tone), toggle = true)
        waitFor {
            earbuds.muteReminder.isOn == !wasOn && node(app.getString(R.string.mute_reminder_tone), toggle = true)
                .config[SemanticsProperties.ToggleableState] == (if (wasOn) ToggleableState.Off else ToggleableState.On)
        }
    }

    @Test
    fun anUpdateTheServerOffersIsAnnouncedOnTheDashboard() {
        File(folder.root, "AUC003-9.9.9.bin").writeBytes("version=9.9.9\n".toByteArray() + ByteArray(500))
        server = ApiServer(listOf(folder.root)).start()
        System.setProperty(AppConfig.BASE_URL_PROPERTY, server!!.baseUrl)
        openDashboard()

        val title = app.getString(R.string.update_available)
        waitFor { ShadowDialog.getShownDialogs().any { dialog -> dialog.isShowing && textViews(dialog.window!!.decorView).any { it.text == title } } }
    }
}

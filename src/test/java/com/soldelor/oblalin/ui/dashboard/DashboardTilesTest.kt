package com.soldelor.oblalin.ui.dashboard

import android.app.Application
import android.bluetooth.BluetoothManager
import android.content.ComponentName
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.NavController
import androidx.navigation.Navigator
import androidx.navigation.fragment.DialogFragmentNavigator
import androidx.navigation.fragment.FragmentNavigator
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.analytics.AnalyticsLogger
import app.anc.AncRepository
import app.bluetooth.scan.DeviceScanner
import app.dashboard.compose.ANCObserver
import app.dashboard.compose.DashboardScreen
import app.db.entity.BLEDevice
import app.di.CoroutineScopeProvider
import app.di.DatabaseModule
import app.di.DatabaseProvider
import app.feature.FeatureToggle
import app.locate.AutoPauseManager
import app.locate.ConnectionState
import app.locate.CustomVendorRegistrar
import app.locate.DeviceInfoRepository
import app.locate.DeviceListRepository
import app.locate.GamingModeManager
import app.locate.MultipointRepository
import app.locate.ScenarioRepository
import app.network.JsonSerializer
import app.theme.AppTheme
import audio.anc.AcStatePresenter
import audio.anc.AncStatePresenter
import com.qualcomm.qti.gaiaclient.core.GaiaClientService
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.ACState
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.MultipointType
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.ScenarioConfiguration
import com.qualcomm.qti.gaiaclient.core.requests.ConnectRequest
import com.soldelor.oblalin.MainNavigationDirections
import com.soldelor.oblalin.R
import com.soldelor.oblalin.data.OblalinAppDatabase
import com.soldelor.oblalin.repository.musicprocessing.MusicProcessingRepository
import com.soldelor.oblalin.ui.autopause.AutoPauseViewModel
import com.soldelor.oblalin.ui.equalizer.MusicProcessingViewModel
import com.soldelor.oblalin.ui.gamingmode.GamingModeViewModel
import com.soldelor.oblalin.ui.micmonitoring.MicMonitoringViewModel
import com.soldelor.oblalin.ui.multipoint.MultipointViewModel
import device.info.OblalinStorage
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import simulation.SimulatedEarbuds
import tracking.AnalyticsProvider
import vendor.CustomV3Vendor

/**
 * The dashboard's body (DashboardScreen) on linked simulated earbuds, its view models wired as the
 * component and DashboardFragment wire them: each tile is driven by a tap and read back from the
 * earbuds and the screen.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = android.app.Application::class)
class DashboardTilesTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val compose = createAndroidComposeRule<ComponentActivity>()

    /** The compose rule's host activity, which the app's manifest does not declare. */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule { base, _ ->
        shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
        base
    }.around(compose)

    @Navigator.Name("fragment")
    private class Fragments : Navigator<FragmentNavigator.Destination>() {
        override fun createDestination() = FragmentNavigator.Destination(this)
    }

    @Navigator.Name("dialog")
    private class Dialogs : Navigator<DialogFragmentNavigator.Destination>() {
        override fun createDestination() = DialogFragmentNavigator.Destination(this)
    }

    private val earbuds = SimulatedEarbuds(bluetoothAddress = "02:5C:00:00:00:61")
    private lateinit var db: OblalinAppDatabase
    private lateinit var nav: NavController
    private lateinit var music: MusicProcessingViewModel
    private val scope = CoroutineScopeProvider.provideCoroutineScope(Dispatchers.Default)

    @Before
    fun start() {
        shadowOf(app.getSystemService(BluetoothManager::class.java)!!.adapter).setEnabled(true)
        SimulatedEarbuds.inRange.apply { clear(); add(earbuds) }
        db = DatabaseProvider.provideDatabase(DatabaseModule(), app, JsonSerializer.moshi)
        runBlocking(Dispatchers.IO) { db.deviceDao().insertDevice(BLEDevice(earbuds.bluetoothAddress, state = ConnectionState.CONNECTED)) }
        GaiaClientService.prepare(app)
        val publications = GaiaClientService.getPublicationManager()
        val requests = GaiaClientService.getRequestManager()
        val vendor = CustomV3Vendor(publications, GaiaClientService.getGaiaManager().getSender())
        GaiaClientService.getGaiaManager().addVendor(vendor)
        val deviceInfo = DeviceInfoRepository(db.deviceDao(), publications, app, requests, vendor, scope, db.firmwareUpdateDao(), Dispatchers.IO)
        val deviceList = DeviceListRepository(
            db.deviceDao(), app, deviceInfo, DeviceScanner(app, OblalinStorage(app)), requests, publications, scope, Dispatchers.IO,
        )
        val dashboard = DeviceDashboardViewModel(
            app, deviceList, db.deviceDao(), db.firmwareUpdateDao(), db.presetDao(), deviceInfo,
            CustomVendorRegistrar(app, requests, vendor), Dispatchers.IO,
        )
        val anc = ANCViewModel(app, AncRepository(AncStatePresenter(publications), AcStatePresenter(publications, app)))
        anc.repository.ancMode.observeForever(ANCObserver(anc, 0))
        anc.repository.ancLevel.observeForever(ANCObserver(anc, 1))
        anc.repository.ambientLevel.observeForever(ANCObserver(anc, 2))
        music = MusicProcessingViewModel(
            app, MusicProcessingRepository(app, publications), db.deviceDao(), db.presetDao(), db.profileDao(), Dispatchers.IO,
        )
        val multipoint = MultipointRepository(app, requests, publications).also { it.publicationManager.subscribe(it.multipointListener) }
        val scenarios = ScenarioRepository(app, requests, publications).also { it.publicationManager.subscribe(it.micMonitoringListener) }
        val analytics = AnalyticsLogger(object : AnalyticsProvider {
            override fun initialize() {}
            override fun send(event: events.AnalyticsEvent) {}
        })
        nav = NavController(app).apply {
            navigatorProvider.addNavigator(Fragments())
            navigatorProvider.addNavigator(Dialogs())
            setGraph(R.navigation.main_navigation)
            navigate(MainNavigationDirections.actionDeviceDetails(earbuds.bluetoothAddress))
        }

        requests.execute(app, ConnectRequest(earbuds.bluetoothAddress, null))
        waitFor { GaiaClientService.getGaiaManager().device === earbuds }
        runBlocking { dashboard.loadDevice(BLEDevice(earbuds.bluetoothAddress)) {}.join() }
        compose.setContent {
            // Scrolled as the layout's NestedScrollView scrolls it.
            AppTheme { Column(Modifier.verticalScroll(rememberScrollState())) {
                DashboardScreen(
                    Fragment(), dashboard, anc, music,
                    AutoPauseViewModel(app, AutoPauseManager(app, requests, publications, vendor)),
                    GamingModeViewModel(app, GamingModeManager(app, requests, publications, vendor)),
                    MultipointViewModel(app, multipoint), MicMonitoringViewModel(app, scenarios),
                    analytics, nav,
                )
            } }
        }
        music.setDevice(earbuds.bluetoothAddress)
        compose.runOnIdle { music.observeData(compose.activity, Observer { }) }
        music.requestRefresh(true)
        waitFor { music.uiState.value?.eqEnabled == true && dashboard.selectedDevice.value != null }
        // Rows act as one toggle, as with accessibility services on.
        FeatureToggle.state.value = true
    }

    @After
    fun stop() {
        FeatureToggle.state.value = false
        GaiaClientService.instance?.release(app)
        GaiaClientService.instance = null
        SimulatedEarbuds.inRange.apply { clear(); add(SimulatedEarbuds()) }
        // The repositories' work ends before the database closes.
        runBlocking { scope.coroutineContext[Job]!!.cancelAndJoin() }
        db.close()
        OblalinAppDatabase.INSTANCE = null
    }

    private fun waitFor(condition: () -> Boolean) {
        repeat(250) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (condition()) return
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    private fun tap(text: String) = compose.onNodeWithText(text, useUnmergedTree = true).performScrollTo().performClick()

    private fun toggle(title: String) =
        compose.onNode(isToggleable() and hasText(title, substring = true)).performScrollTo().performClick()

    @Test
    fun noiseControlSwitchAndTransparency() {
        toggle(app.getString(R.string.noise_control))
        waitFor { earbuds.noiseControl == ACState.ENABLED }

        tap(app.getString(R.string.hear_thru))
        waitFor { earbuds.noiseControlMode == 2 }
        compose.waitForIdle()
        compose.onNodeWithText(app.getString(R.string.hear_thru)).assertIsSelected()
    }

    @Test
    fun voiceSceneSetsHearThroughAndItsPreset() {
        tap(app.getString(R.string.scene_voice))
        waitFor { earbuds.noiseControlMode == 2 && earbuds.noiseControlGain.right == 63 && music.selectedPresetName.value == "VOCAL" }
    }

    @Test
    fun togglesSwitchTheEarbudsAndShowWhatTheyReport() {
        toggle(app.getString(R.string.auto_pause_text))
        toggle(app.getString(R.string.gaming_mode_text))
        toggle(app.getString(R.string.multipoint_text))
        toggle(app.getString(R.string.micmonitoring_text))
        waitFor {
            earbuds.autoPause.isOn && earbuds.gamingMode.isOn && earbuds.multipointType == MultipointType.MULTI_POINT &&
                earbuds.scenarios[3] == ScenarioConfiguration(3, 2)
        }
        compose.waitForIdle()
        for (title in listOf(R.string.auto_pause_text, R.string.gaming_mode_text, R.string.multipoint_text, R.string.micmonitoring_text)) {
            compose.onNode(isToggleable() and hasText(app.getString(title), substring = true)).assertIsOn()
        }
    }

    @Test
    fun equalizerAndEarbudControlsTilesOpenTheirScreens() {
        compose.onNodeWithText(music.presetDisplayName.value!!).performScrollTo().performClick()
        assertEquals(R.id.equalizerFragment, nav.currentDestination?.id)
        nav.popBackStack()

        compose.onNodeWithText(app.getString(R.string.media_controls)).performScrollTo().performClick()
        assertEquals(R.id.mediaControlsFragment, nav.currentDestination?.id)
        nav.popBackStack()

        compose.onNodeWithText(app.getString(R.string.phone_controls)).performScrollTo().performClick()
        assertEquals(R.id.phoneControlsFragment, nav.currentDestination?.id)
        nav.popBackStack()
    }
}

package com.soldelor.oblalin.ui.touchcontrols

import android.app.Application
import android.content.ComponentName
import androidx.activity.ComponentActivity
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.performClick
import app.bluetooth.scan.DeviceScanner
import app.di.CoroutineScopeProvider
import app.di.DatabaseModule
import app.di.DatabaseProvider
import app.locate.CustomVendorRegistrar
import app.locate.DeviceInfoRepository
import app.locate.DeviceListRepository
import app.theme.AppTheme
import app.touchcontrols.TouchControlsSelectionScreen
import com.soldelor.oblalin.data.OblalinAppDatabase
import com.soldelor.oblalin.ui.dashboard.DeviceDashboardViewModel
import com.squareup.moshi.Moshi
import device.info.OblalinStorage
import kotlinx.coroutines.Dispatchers
import org.junit.Rule
import org.junit.rules.RuleChain
import app.lazy.LazyItemInfo
import app.touchcontrols.ConfirmRestoreAction
import app.touchcontrols.ResetActionHandler
import app.touchcontrols.TapSelectionAnalytics
import com.qualcomm.qti.gaiaclient.core.GaiaClientService
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.EarbudPosition
import com.qualcomm.qti.gaiaclient.core.requests.ConnectRequest
import device.info.TaskRunner
import earbud.control.ControlAction
import earbud.control.TapGesture
import earbud.control.TouchControlsController
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import simulation.SimulatedEarbuds
import vendor.CustomV3Vendor

/**
 * Touch controls on the GAIA stand-in: the controller, wired and subscribed as the component and
 * OblalinApplication.onCreate do, reads and writes the simulated earbuds' gesture table and their
 * mute reminder.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = android.app.Application::class)
class TouchControlsTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val compose = createComposeRule()

    /** The compose rule's host activity, which the app's manifest does not declare. */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule { base, _ ->
        shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
        base
    }.around(compose)
    private val earbuds = SimulatedEarbuds(bluetoothAddress = "02:5C:00:00:00:41")
    private lateinit var vendor: CustomV3Vendor
    private lateinit var controller: TouchControlsController
    private lateinit var model: TouchControlsViewModel

    @Before
    fun start() {
        SimulatedEarbuds.inRange.apply { clear(); add(earbuds) }
        GaiaClientService.prepare(app)
        vendor = CustomV3Vendor(GaiaClientService.getPublicationManager(), GaiaClientService.getGaiaManager().getSender())
        GaiaClientService.getGaiaManager().addVendor(vendor)
        controller = TouchControlsController(app, GaiaClientService.getRequestManager(), GaiaClientService.getPublicationManager(), vendor)
        controller.publicationManager.subscribe(controller.touchSettingsListener)
        controller.publicationManager.subscribe(controller.touchStateListener)
        model = TouchControlsViewModel(app, controller)
        GaiaClientService.getRequestManager().sendRequest(app, ConnectRequest(earbuds.bluetoothAddress, null))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    @After
    fun stop() {
        GaiaClientService.instance?.release(app)
        GaiaClientService.instance = null
        SimulatedEarbuds.inRange.apply { clear(); add(SimulatedEarbuds()) }
    }

    /** Lets the background tasks run, then delivers the earbuds' answers on the main thread. */
    private fun settle() {
        val done = CountDownLatch(1)
        TaskRunner.run { done.countDown() }
        assertTrue(done.await(5, TimeUnit.SECONDS))
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun action(earbud: Int, gesture: TapGesture) = earbuds.touchControls.actions[earbud to gesture.code]

    @Test
    fun statusRequestShowsTheEarbudsAssignments() {
        earbuds.touchControls.actions[1 to TapGesture.SINGLE_TAP.code] = ControlAction.NEXT_SONG.code
        earbuds.touchControls.actions[0 to TapGesture.TAP_AND_HOLD.code] = ControlAction.NONE.code

        controller.sendStatusRequest()
        settle()

        assertEquals(ControlAction.NEXT_SONG, model.leftControls.value[TapGesture.SINGLE_TAP])
        assertEquals(ControlAction.PLAY_PAUSE, model.leftControls.value[TapGesture.DOUBLE_TAP])
        assertEquals(ControlAction.NONE, model.rightControls.value[TapGesture.TAP_AND_HOLD])
        assertEquals(ControlAction.VOLUME_UP, model.rightControls.value[TapGesture.SINGLE_TAP])
    }

    @Test
    fun choosingAnActionWritesItToTheEarbudsAndShowsIt() {
        model.selectedControl.value = TapGesture.DOUBLE_TAP to ControlAction.PLAY_PAUSE
        val item = LazyItemInfo("Next song")

        TapSelectionAnalytics(null, model, EarbudPosition.RIGHT, mapOf(item to ControlAction.NEXT_SONG))(3, item)
        settle()

        assertEquals(ControlAction.NEXT_SONG.code, action(0, TapGesture.DOUBLE_TAP))
        assertEquals(ControlAction.PLAY_PAUSE.code, action(1, TapGesture.DOUBLE_TAP))
        assertEquals(ControlAction.NEXT_SONG, model.rightControls.value[TapGesture.DOUBLE_TAP])
        assertEquals(TapGesture.DOUBLE_TAP to ControlAction.NEXT_SONG, model.selectedControl.value)
    }

    @Test
    fun restoreDefaultsWritesEveryDefaultAndReportsIt() {
        earbuds.touchControls.actions[1 to TapGesture.TRIPLE_TAP.code] = ControlAction.NONE.code
        earbuds.touchControls.actions[0 to TapGesture.SINGLE_TAP.code] = ControlAction.VOLUME_DOWN.code

        ResetActionHandler(model)()
        settle()

        controller.defaultPrimaryActions.forEach { (gesture, action) -> assertEquals(action.code, action(1, gesture)) }
        controller.defaultSecondaryActions.forEach { (gesture, action) -> assertEquals(action.code, action(0, gesture)) }
        assertEquals(controller.defaultPrimaryActions, model.leftControls.value)
        assertEquals(controller.defaultSecondaryActions, model.rightControls.value)
        assertEquals(true, model.state.value)
    }

    @Test
    fun restoreDefaultRestoresOnlyTheSelectedGestureOfThatEarbud() {
        earbuds.touchControls.actions[1 to TapGesture.DOUBLE_TAP.code] = ControlAction.VOLUME_UP.code
        earbuds.touchControls.actions[1 to TapGesture.SINGLE_TAP.code] = ControlAction.NEXT_SONG.code
        earbuds.touchControls.actions[0 to TapGesture.DOUBLE_TAP.code] = ControlAction.VOLUME_UP.code
        model.selectedControl.value = TapGesture.DOUBLE_TAP to ControlAction.VOLUME_UP

        ConfirmRestoreAction(model, EarbudPosition.LEFT)()
        settle()

        assertEquals(ControlAction.PLAY_PAUSE.code, action(1, TapGesture.DOUBLE_TAP))
        assertEquals(ControlAction.NEXT_SONG.code, action(1, TapGesture.SINGLE_TAP))
        assertEquals(ControlAction.VOLUME_UP.code, action(0, TapGesture.DOUBLE_TAP))
        assertEquals(true, model.state.value)
    }

    @Test
    fun muteReminderSwitchSetsTheEarbudsAndShowsTheirState() {
        val db = DatabaseProvider.provideDatabase(DatabaseModule(), app, Moshi.Builder().build())
        val requests = GaiaClientService.getRequestManager()
        val scope = CoroutineScopeProvider.provideCoroutineScope(Dispatchers.Default)
        val deviceInfo = DeviceInfoRepository(db.deviceDao(), controller.publicationManager, app, requests, vendor, scope, db.firmwareUpdateDao(), Dispatchers.IO)
        val deviceList = DeviceListRepository(
            db.deviceDao(), app, deviceInfo, DeviceScanner(app, OblalinStorage(app)), requests, controller.publicationManager, scope, Dispatchers.IO,
        )
        val dashboard = DeviceDashboardViewModel(
            app, deviceList, db.deviceDao(), db.firmwareUpdateDao(), db.presetDao(), deviceInfo, CustomVendorRegistrar(app, requests, vendor), Dispatchers.IO,
        )
        compose.setContent { AppTheme { TouchControlsSelectionScreen(null, model, dashboard) } }

        compose.onNode(isToggleable()).assertIsOn().performClick()
        settle()
        assertFalse(earbuds.muteReminder.isOn)
        compose.onNode(isToggleable()).assertIsOff().performClick()
        settle()
        assertTrue(earbuds.muteReminder.isOn)
        compose.onNode(isToggleable()).assertIsOn()
        db.close()
        OblalinAppDatabase.INSTANCE = null
    }
}

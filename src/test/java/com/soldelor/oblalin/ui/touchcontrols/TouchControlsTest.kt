/*
 * Wires the GAIA client the way the app does, then drives the touch-control paths against a
 * simulated pair. Setup follows a fixed order: put only this pair in range, prepare the service,
 * register the vendor, subscribe the controller's two listeners, build the view model, then
 * connect and idle the main looper. Each test writes the pair's action table directly (keyed by
 * earbud index and gesture code) and starts a status request or a restore. It then calls settle()
 * and reads the result either from the view model's maps or back from the pair's table.
 */
package com.soldelor.oblalin.ui.touchcontrols

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.touchcontrols.ConfirmRestoreAction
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
 * OblalinApplication.onCreate do, reads a gesture table of both earbuds (codes above 0x7F) and
 * restores one gesture (the media screen's paths are DashboardTilesTest's).
 */
@RunWith(AndroidJUnit4::class)
@Config(application = android.app.Application::class)
class TouchControlsTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * A fixed address lets the ConnectRequest in start() name this exact pair.
     */
    private val earbuds = SimulatedEarbuds(bluetoothAddress = "02:5C:00:00:00:41")
    private lateinit var vendor: CustomV3Vendor
    private lateinit var controller: TouchControlsController
    private lateinit var model: TouchControlsViewModel

    @Before
    fun start() {
        // The range holds only this pair, so the connect in start() cannot reach any other
        // simulated earbuds.
        SimulatedEarbuds.inRange.apply { clear(); add(earbuds) }
        GaiaClientService.prepare(app)
        // The vendor is built on the same publication manager and sender that the controller later
        // uses. It is added to the GAIA manager before anything is sent.
        vendor = CustomV3Vendor(GaiaClientService.getPublicationManager(), GaiaClientService.getGaiaManager().getSender())
        GaiaClientService.getGaiaManager().addVendor(vendor)
        controller = TouchControlsController(app, GaiaClientService.getRequestManager(), GaiaClientService.getPublicationManager(), vendor)
        // Subscribing both listeners before connecting means replies published from the first
        // exchange onward already reach the controller.
        controller.publicationManager.subscribe(controller.touchSettingsListener)
        controller.publicationManager.subscribe(controller.touchStateListener)
        model = TouchControlsViewModel(app, controller)
        GaiaClientService.getRequestManager().sendRequest(app, ConnectRequest(earbuds.bluetoothAddress, null))
        // Advances the main looper clock by one second and runs what falls due, so the connection
        // is up before any test body runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    @After
    fun stop() {
        // Releasing the service and clearing its instance makes the next test's prepare() start a
        // new service instead of reusing this one.
        GaiaClientService.instance?.release(app)
        GaiaClientService.instance = null
        // Puts back a default pair in place of the one this test used.
        SimulatedEarbuds.inRange.apply { clear(); add(SimulatedEarbuds()) }
    }

    /** Lets the background tasks run, then delivers the earbuds' answers on the main thread. */
    private fun settle() {
        // The latch only confirms that TaskRunner ran this one task. assertTrue fails the test if
        // that takes longer than 5 seconds.
        val done = CountDownLatch(1)
        TaskRunner.run { done.countDown() }
        assertTrue(done.await(5, TimeUnit.SECONDS))
        // Replies posted to the main looper run only when it is idled, after the background work.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Reads the pair's table by (earbud index, gesture code). It returns null for a pair of keys
     * that was never set.
     */
    private fun action(earbud: Int, gesture: TapGesture) = earbuds.touchControls.actions[earbud to gesture.code]

    @Test
    fun statusRequestShowsTheEarbudsAssignments() {
        // Earbud index 1 is the left one: this SINGLE_TAP value shows up in leftControls below.
        earbuds.touchControls.actions[1 to TapGesture.SINGLE_TAP.code] = ControlAction.NEXT_SONG.code
        earbuds.touchControls.actions[0 to TapGesture.TAP_AND_HOLD.code] = ControlAction.NONE.code

        controller.sendStatusRequest()
        settle()

        assertEquals(ControlAction.NEXT_SONG, model.leftControls.value[TapGesture.SINGLE_TAP])
        // DOUBLE_TAP on the left and SINGLE_TAP on the right are never written by this test.
        // PLAY_PAUSE and VOLUME_UP are the values the pair already held.
        assertEquals(ControlAction.PLAY_PAUSE, model.leftControls.value[TapGesture.DOUBLE_TAP])
        assertEquals(ControlAction.NONE, model.rightControls.value[TapGesture.TAP_AND_HOLD])
        assertEquals(ControlAction.VOLUME_UP, model.rightControls.value[TapGesture.SINGLE_TAP])
    }

    @Test
    fun restoreDefaultRestoresOnlyTheSelectedGestureOfThatEarbud() {
        // Both earbuds get a changed DOUBLE_TAP, and the left one also gets a changed SINGLE_TAP.
        // This way a restore that reached too far would show in one of the three checks.
        earbuds.touchControls.actions[1 to TapGesture.DOUBLE_TAP.code] = ControlAction.VOLUME_UP.code
        earbuds.touchControls.actions[1 to TapGesture.SINGLE_TAP.code] = ControlAction.NEXT_SONG.code
        earbuds.touchControls.actions[0 to TapGesture.DOUBLE_TAP.code] = ControlAction.VOLUME_UP.code
        // The selection names the gesture to restore. Its second element is the currently assigned
        // action.
        model.selectedControl.value = TapGesture.DOUBLE_TAP to ControlAction.VOLUME_UP

        // Builds the confirm action for the left earbud and invokes it at once through its invoke
        // operator.
        ConfirmRestoreAction(model, EarbudPosition.LEFT)()
        settle()

        // The left DOUBLE_TAP goes from VOLUME_UP back to PLAY_PAUSE, while the left SINGLE_TAP
        // and the right DOUBLE_TAP keep their changed values.
        assertEquals(ControlAction.PLAY_PAUSE.code, action(1, TapGesture.DOUBLE_TAP))
        assertEquals(ControlAction.NEXT_SONG.code, action(1, TapGesture.SINGLE_TAP))
        assertEquals(ControlAction.VOLUME_UP.code, action(0, TapGesture.DOUBLE_TAP))
        assertEquals(true, model.state.value)
    }
}

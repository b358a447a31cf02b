/*
 * Drives the noise-control tile's view model against simulated earbuds under Robolectric. Each
 * test checks the earbuds' own state, the model's published state, or both. Each test wires a
 * fresh service and repository the way the dashboard wires them, so answers come back through the
 * same observers. Requests and answers are posted to the main looper, so every call on the model
 * must be followed by an idle before anything is asserted.
 */
package com.soldelor.oblalin.ui.dashboard

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.anc.AncRepository
import app.anc.AncStatus
import app.dashboard.compose.ANCObserver
import app.db.entity.BLEDevice
import audio.anc.AcStatePresenter
import audio.anc.AncStatePresenter
import com.qualcomm.qti.gaiaclient.core.GaiaClientService
import com.qualcomm.qti.gaiaclient.core.data.MessageTarget
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.ACGain
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.ACState
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.EarbudPosition
import com.qualcomm.qti.gaiaclient.core.requests.ConnectRequest
import com.soldelor.oblalin.AppProcess
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import simulation.SimulatedEarbuds

/**
 * The noise-control tile's view model on the GAIA stand-in: ANCViewModel -> AncRepository -> the
 * presenters -> the simulated earbuds, whose answers come back through the publications and the
 * dashboard's ANCObservers.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = android.app.Application::class)
class NoiseControlTileTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val earbuds = SimulatedEarbuds(bluetoothAddress = "02:5C:00:00:00:21")
    /**
     * The device carries the earbuds' own address, so whatever the model sends for it is addressed
     * to these earbuds.
     */
    private val device = BLEDevice(earbuds.bluetoothAddress)
    private lateinit var model: ANCViewModel

    @get:Rule
    val process = AppProcess()

    @Before
    fun start() {
        // Only these earbuds are in range, so no earbuds left over from another test can be
        // reached.
        SimulatedEarbuds.inRange.apply { clear(); add(earbuds) }
        GaiaClientService.prepare(app)
        val publications = GaiaClientService.getPublicationManager()
        val repository = AncRepository(AncStatePresenter(publications), AcStatePresenter(publications, app))
        model = ANCViewModel(app, repository)
        // As DashboardFragment observes them.
        repository.ancMode.observeForever(ANCObserver(model, 0))
        repository.ancLevel.observeForever(ANCObserver(model, 1))
        repository.ambientLevel.observeForever(ANCObserver(model, 2))
    }

    private fun link() {
        GaiaClientService.getRequestManager().sendRequest(app, ConnectRequest(earbuds.bluetoothAddress, null))
        // Connecting takes several posted steps; one second of looper time lets the link settle
        // before anything is sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun switchTurnsNoiseControlOnAndOff() {
        link()

        // setEnable acts as a toggle on the same device: this first call turns noise control on
        // and the second turns it off, each seen only after an idle.
        model.setEnable(device)
        idle()
        assertEquals(ACState.ENABLED, earbuds.noiseControl)
        assertEquals(AncStatus.ON, model.stateFlow.value.status)

        model.setEnable(device)
        idle()
        assertEquals(ACState.DISABLED, earbuds.noiseControl)
        assertEquals(AncStatus.OFF, model.stateFlow.value.status)
    }

    @Test
    fun nothingIsSentWithoutLinkedEarbuds() {
        // Without link() there is no connection to send on, so the earbuds keep mode 1 and the
        // model's state stays null.
        model.setHeaderThru(device)
        idle()

        assertEquals(1, earbuds.noiseControlMode)
        assertNull(model.state.value)
    }

    @Test
    fun aGainAnswerUnlikeTheRequestDoesNotHoldBackLaterOnes() {
        val curation = model.repository.audioCurationPlugin
        // Setting the pending gain directly marks a request of 250 as outstanding; the first
        // answer, 200, does not match it.
        curation.pendingGain = 250
        // The earbuds answer with the gain they could set, then report another one.
        curation.publicationListener.onUpdate(MessageTarget.GAIN, ACGain(200, 200))
        curation.publicationListener.onUpdate(MessageTarget.GAIN, ACGain(90, 90))
        // The later report of 90 must still reach gain although the answer of 200 never matched
        // the pending 250.
        assertEquals(90, curation.gain.value?.getGain(EarbudPosition.RIGHT))
    }
}

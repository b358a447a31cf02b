package com.soldelor.oblalin.ui.locatedevice

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.locate.ConnectionState
import app.locate.EarbudStateManager
import app.locate.LocateEarbudRepository
import ble.device.BtDevice
import com.qualcomm.qti.gaiaclient.core.GaiaClientService
import com.soldelor.oblalin.AppProcess
import com.soldelor.oblalin.OblalinApplication
import com.soldelor.oblalin.runLooperUntil
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import simulation.EarbudsRadio
import simulation.SimulatedEarbuds

/**
 * Locating earbuds on the GAIA stand-in: the locate view model, its repository wired as the
 * component wires them, and the simulated earbuds' locate sound.
 */
@RunWith(AndroidJUnit4::class)
class LocateDeviceViewModelTest {
    private val app: OblalinApplication = ApplicationProvider.getApplicationContext()
    private val earbuds = SimulatedEarbuds(bluetoothAddress = "02:5C:00:00:00:51")
    private lateinit var repository: LocateEarbudRepository
    private lateinit var model: LocateDeviceViewModel

    @get:Rule
    val process = AppProcess()

    @Before
    fun start() {
        // Clearing first drops earbuds that an earlier test in this process left in range, so only
        // these earbuds answer the simulated radio.
        SimulatedEarbuds.inRange.apply { clear(); add(earbuds) }
        val publications = GaiaClientService.getPublicationManager()
        val requests = GaiaClientService.getRequestManager()
        val earbudStates = EarbudStateManager(publications, app, requests, app.customV3Vendor)
        // The repository gets the same request and publication managers and vendor as the state
        // manager it is handed.
        repository = LocateEarbudRepository(app, requests, publications, app.bleDevicesDao, earbudStates, app.customV3Vendor, app.coroutineScope)
        model = LocateDeviceViewModel(app, repository, app.bleDevicesDao)
        // The app links to the earbuds (it keeps only the links it asked for).
        EarbudsRadio.switchOn(app)
        app.deviceListRepository.connectToDevice(BtDevice(earbuds.bluetoothAddress), null)
        // Locating starts only once the earbuds report the link, so the repository's requests have
        // earbuds to reach.
        waitFor { earbuds.isConnected }
        repository.startLocating(earbuds.bluetoothAddress)
        // Taps come only after both buds show connected, which both tests rely on.
        waitFor { state().leftBudState == ConnectionState.CONNECTED && state().rightBudState == ConnectionState.CONNECTED }
        // The 5-second status poll re-sends the repository's stored request, which a tap also
        // sets: it stays out of the taps here.
        repository.cancelRefresh()
    }

    @After
    fun stop() = repository.cancelRefresh()

    /**
     * The setup's wait has already read a value here, so the `!!` holds in every test.
     */
    private fun state() = model.connectionState.value!!

    /** Lets the task runner's work and the earbuds' answers run, until [condition] holds. */
    private fun waitFor(condition: () -> Boolean) = assertTrue(runLooperUntil(100, done = condition))

    @Test
    fun tappingAnEarbudPlaysItsSoundAndTappingAgainStopsIt() {
        model.playEarbud("PLAY_LEFT_EARBUD")
        waitFor { state().isLeftBudPlaying }
        // Bud 1 is the left one. Only it sounds, and the right bud (2) stays silent.
        assertTrue(earbuds.locate.isSounding(1))
        assertFalse(earbuds.locate.isSounding(2))

        // The same command toggles: a second tap stops the sound it started.
        model.playEarbud("PLAY_LEFT_EARBUD")
        waitFor { !state().isLeftBudPlaying }
        assertFalse(earbuds.locate.isSounding(1))
    }

    @Test
    fun aDisconnectedEarbudShowsDisconnected() {
        // Only bud 2, the right one, drops its link, and the left one must stay connected.
        earbuds.earbudConnection.setConnected(2, false)
        waitFor { state().rightBudState == ConnectionState.DISCONNECTED }
        assertTrue(state().leftBudState == ConnectionState.CONNECTED)
    }
}

package com.soldelor.oblalin.ui.locatedevice

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.di.DatabaseModule
import app.di.DatabaseProvider
import app.locate.ConnectionState
import app.locate.EarbudStateManager
import app.locate.LocateEarbudRepository
import com.qualcomm.qti.gaiaclient.core.GaiaClientService
import com.qualcomm.qti.gaiaclient.core.requests.ConnectRequest
import com.soldelor.oblalin.AppProcess
import com.soldelor.oblalin.data.OblalinAppDatabase
import com.squareup.moshi.Moshi
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import simulation.SimulatedEarbuds
import vendor.CustomV3Vendor

/**
 * Locating earbuds on the GAIA stand-in: the locate view model, its repository wired as the
 * component wires them, and the simulated earbuds' locate sound.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = android.app.Application::class)
class LocateDeviceViewModelTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val earbuds = SimulatedEarbuds(bluetoothAddress = "02:5C:00:00:00:51")
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private lateinit var db: OblalinAppDatabase
    private lateinit var repository: LocateEarbudRepository
    private lateinit var model: LocateDeviceViewModel

    @get:Rule
    val process = AppProcess()

    @Before
    fun start() {
        SimulatedEarbuds.inRange.apply { clear(); add(earbuds) }
        db = DatabaseProvider.provideDatabase(DatabaseModule(), app, Moshi.Builder().build())
        GaiaClientService.prepare(app)
        val publications = GaiaClientService.getPublicationManager()
        val requests = GaiaClientService.getRequestManager()
        val vendor = CustomV3Vendor(publications, GaiaClientService.getGaiaManager().getSender())
        GaiaClientService.getGaiaManager().addVendor(vendor)
        val earbudStates = EarbudStateManager(publications, app, requests, vendor)
        repository = LocateEarbudRepository(app, requests, publications, db.deviceDao(), earbudStates, vendor, scope)
        model = LocateDeviceViewModel(app, repository, db.deviceDao())
        requests.sendRequest(app, ConnectRequest(earbuds.bluetoothAddress, null))
        waitFor { earbuds.isConnected }
        repository.startLocating(earbuds.bluetoothAddress)
        waitFor { state().leftBudState == ConnectionState.CONNECTED && state().rightBudState == ConnectionState.CONNECTED }
        // The 5-second status poll re-sends the repository's stored request, which a tap also
        // sets: it stays out of the taps here.
        repository.cancelRefresh()
    }

    @After
    fun stop() {
        repository.cancelRefresh()
        scope.cancel()
    }

    private fun state() = model.connectionState.value!!

    /** Lets the task runner's work and the earbuds' answers run, until [condition] holds. */
    private fun waitFor(condition: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (condition()) return
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    @Test
    fun tappingAnEarbudPlaysItsSoundAndTappingAgainStopsIt() {
        model.playEarbud("PLAY_LEFT_EARBUD")
        waitFor { state().isLeftBudPlaying }
        assertTrue(earbuds.locate.isSounding(1))
        assertFalse(earbuds.locate.isSounding(2))

        model.playEarbud("PLAY_LEFT_EARBUD")
        waitFor { !state().isLeftBudPlaying }
        assertFalse(earbuds.locate.isSounding(1))
    }

    @Test
    fun aDisconnectedEarbudShowsDisconnected() {
        earbuds.earbudConnection.setConnected(2, false)
        waitFor { state().rightBudState == ConnectionState.DISCONNECTED }
        assertTrue(state().leftBudState == ConnectionState.CONNECTED)
    }
}

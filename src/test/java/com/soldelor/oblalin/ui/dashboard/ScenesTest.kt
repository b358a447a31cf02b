/*
 * Builds the view models a scene touches: the ANC model fed by its repository's three observers,
 * the music-processing model over its own repository, and the dashboard's device model. It links
 * the app to the simulated earbuds and waits until the equalizer reads on and the device is
 * selected. The test then turns the equalizer off on the earbuds, has the app reread it, and runs
 * SceneSelectionEffect directly with that state.
 */
package com.soldelor.oblalin.ui.dashboard

import android.os.Looper
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.dashboard.compose.ANCObserver
import app.dashboard.compose.SceneSelectionEffect
import app.db.entity.BLEDevice
import app.locate.ConnectionState
import app.locate.CustomVendorRegistrar
import ble.device.BtDevice
import com.qualcomm.qti.gaiaclient.core.GaiaClientService
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.EQState
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.RefreshTarget
import com.soldelor.oblalin.AppProcess
import com.soldelor.oblalin.OblalinApplication
import com.soldelor.oblalin.R
import com.soldelor.oblalin.data.OblalinAppDatabase
import com.soldelor.oblalin.repository.musicprocessing.MusicProcessingRepository
import com.soldelor.oblalin.runLooperUntil
import com.soldelor.oblalin.ui.equalizer.MusicProcessingViewModel
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import simulation.EarbudsRadio
import simulation.SimulatedEarbuds

/**
 * Scenes rest on the equalizer: with it off, a scene is refused and nothing reaches the simulated
 * earbuds (a scene with it on is DashboardTilesTest's).
 */
@RunWith(AndroidJUnit4::class)
class ScenesTest {
    private val app: OblalinApplication = ApplicationProvider.getApplicationContext()
    private val earbuds = SimulatedEarbuds(bluetoothAddress = "02:5C:00:00:00:51")
    private lateinit var activity: AppCompatActivity
    private lateinit var music: MusicProcessingViewModel
    private lateinit var anc: ANCViewModel
    private lateinit var dashboard: DeviceDashboardViewModel

    @get:Rule
    val process = AppProcess()

    @Before
    fun start() {
        SimulatedEarbuds.inRange.apply { clear(); add(earbuds) }
        // The theme is set before setup() runs onCreate. AppCompatActivity needs an AppCompat
        // theme, and the activity then serves as the lifecycle owner for the observers below.
        activity = Robolectric.buildActivity(AppCompatActivity::class.java)
            .also { it.get().setTheme(R.style.Theme_OblalinAndroid) }.setup().get()
        activity.setContentView(FrameLayout(activity))
        val db = OblalinAppDatabase.INSTANCE!!
        // Stored as already connected.
        io { db.deviceDao().insertDevice(BLEDevice(earbuds.bluetoothAddress, state = ConnectionState.CONNECTED)) }

        anc = ANCViewModel(app, app.ancRepository)
        // Each of the repository's three values feeds the ANC view model through its own observer.
        // They stay active while the activity's lifecycle does.
        anc.repository.ancMode.observe(activity, ANCObserver(anc, 0))
        anc.repository.ancLevel.observe(activity, ANCObserver(anc, 1))
        anc.repository.ambientLevel.observe(activity, ANCObserver(anc, 2))
        music = MusicProcessingViewModel(
            app, MusicProcessingRepository(app, GaiaClientService.getPublicationManager()), db.deviceDao(), db.presetDao(), db.profileDao(), Dispatchers.IO,
        )
        dashboard = DeviceDashboardViewModel(
            app, app.deviceListRepository, db.deviceDao(), db.firmwareUpdateDao(), db.presetDao(), app.deviceInfoRepositoryInstance,
            CustomVendorRegistrar(app, GaiaClientService.getRequestManager(), app.customV3Vendor), Dispatchers.IO,
        )

        // The app links to the earbuds (it keeps only the links it asked for).
        EarbudsRadio.switchOn(app)
        // Asked through the app's own repository, so the link is one the app requested.
        app.deviceListRepository.connectToDevice(BtDevice(earbuds.bluetoothAddress), null)
        // An identity check: the GAIA manager must hold this very simulated earbuds object.
        waitFor { GaiaClientService.getGaiaManager().device === earbuds }
        // The device is set and observed before the refresh, so the refreshed equalizer state
        // reaches uiState.
        music.setDevice(earbuds.bluetoothAddress)
        music.observeData(activity, Observer { })
        music.requestRefresh(true)
        waitFor { music.uiState.value?.eqEnabled == true }
        // Blocks on IO until the load's job completes.
        io { dashboard.loadDevice(BLEDevice(earbuds.bluetoothAddress)) {}.join() }
        dashboard.selectedDevice.observe(activity) { }
        waitFor { dashboard.selectedDevice.value != null }
    }

    private fun io(block: suspend () -> Unit) = runBlocking(Dispatchers.IO) { block() }

    /**
     * A limit of 250 for runLooperUntil, larger than the view-model test's, for the link and the
     * refreshes.
     */
    private fun waitFor(condition: () -> Boolean) = assertTrue(runLooperUntil(250, done = condition))

    @Test
    fun scenesNeedTheEqualizerOn() {
        // The earbuds report no equalizer. Refreshing only the EQ state target makes the app
        // reread it.
        earbuds.eqState = EQState.NOT_PRESENT
        music.musicProcessingRepository.requestRefresh(RefreshTarget.EQ_STATE)
        waitFor { music.uiState.value?.eqEnabled == false }

        SceneSelectionEffect(1, null, "", dashboard, anc, music)
        // Runs the main looper 500 ms ahead, so any work the effect posts has run before the
        // checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

        // Both the refusal flag and the earbuds' noise-control mode are checked, so the test fails
        // if the scene reached the earbuds.
        assertEquals(true, music.showCustomNotAllowed.value)
        assertEquals(1, earbuds.noiseControlMode)
    }
}

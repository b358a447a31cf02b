package com.soldelor.oblalin.ui.dashboard

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.dashboard.compose.AutoPauseToggleLambda
import app.dashboard.compose.MultipointToggleAction
import app.dashboard.compose.ScenarioToggleAction
import app.locate.AutoPauseManager
import app.locate.MultipointRepository
import app.locate.ScenarioRepository
import com.qualcomm.qti.gaiaclient.core.GaiaClientService
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.MultipointType
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.ScenarioConfiguration
import com.qualcomm.qti.gaiaclient.core.requests.ConnectRequest
import com.soldelor.oblalin.ui.autopause.AutoPauseViewModel
import com.soldelor.oblalin.ui.micmonitoring.MicMonitoringViewModel
import com.soldelor.oblalin.ui.multipoint.MultipointViewModel
import device.info.TaskRunner
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.time.Duration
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
 * The dashboard's toggles on the GAIA stand-in: each toggle action sends its request to the
 * simulated earbuds and the view model shows the state the earbuds report back.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = android.app.Application::class)
class DashboardTogglesTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val earbuds = SimulatedEarbuds(bluetoothAddress = "02:5C:00:00:00:31")
    private lateinit var vendor: CustomV3Vendor

    @Before
    fun start() {
        SimulatedEarbuds.inRange.apply { clear(); add(earbuds) }
        GaiaClientService.prepare(app)
        vendor = CustomV3Vendor(GaiaClientService.getPublicationManager(), GaiaClientService.getGaiaManager().getSender())
        GaiaClientService.getGaiaManager().addVendor(vendor)
    }

    @After
    fun stop() {
        GaiaClientService.instance?.release(app)
        GaiaClientService.instance = null
        SimulatedEarbuds.inRange.apply { clear(); add(SimulatedEarbuds()) }
    }

    private fun link() {
        GaiaClientService.getRequestManager().sendRequest(app, ConnectRequest(earbuds.bluetoothAddress, null))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /** Lets the background task run, then delivers the earbuds' answer on the main thread. */
    private fun settle() {
        val done = CountDownLatch(1)
        TaskRunner.run { done.countDown() }
        assertTrue(done.await(5, TimeUnit.SECONDS))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun autoPauseToggleSwitchesTheEarbudsAndShowsTheirState() {
        val manager = AutoPauseManager(app, GaiaClientService.getRequestManager(), GaiaClientService.getPublicationManager(), vendor)
        val model = AutoPauseViewModel(app, manager)
        link()

        AutoPauseToggleLambda(model)(true)
        settle()
        assertTrue(earbuds.autoPause.isOn)
        assertEquals(true, model.autoPauseEnabled.value)

        AutoPauseToggleLambda(model)(false)
        settle()
        assertFalse(earbuds.autoPause.isOn)
        assertEquals(false, model.autoPauseEnabled.value)
    }

    @Test
    fun multipointToggleSetsTheEarbudsTypeAndShowsIt() {
        val repository = MultipointRepository(app, GaiaClientService.getRequestManager(), GaiaClientService.getPublicationManager())
        repository.publicationManager.subscribe(repository.multipointListener)
        val model = MultipointViewModel(app, repository)
        link()

        MultipointToggleAction(model)(true)
        settle()
        assertEquals(MultipointType.MULTI_POINT, earbuds.multipointType)
        assertEquals(true, model.multipointEnabled.value)

        MultipointToggleAction(model)(false)
        settle()
        assertEquals(MultipointType.SINGLE_POINT, earbuds.multipointType)
        assertEquals(false, model.multipointEnabled.value)
    }

    @Test
    fun micMonitoringToggleSetsTheVoiceCallScenarioAndShowsIt() {
        val repository = ScenarioRepository(app, GaiaClientService.getRequestManager(), GaiaClientService.getPublicationManager())
        repository.publicationManager.subscribe(repository.micMonitoringListener)
        val model = MicMonitoringViewModel(app, repository)
        link()

        ScenarioToggleAction(model)(true)
        settle()
        assertEquals(ScenarioConfiguration(3, 2), earbuds.scenarios[3])
        assertEquals(true, model.scenarioActive.value)

        ScenarioToggleAction(model)(false)
        settle()
        assertEquals(ScenarioConfiguration(3, 0), earbuds.scenarios[3])
        assertEquals(false, model.scenarioActive.value)
    }
}

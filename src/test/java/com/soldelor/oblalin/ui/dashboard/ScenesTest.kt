package com.soldelor.oblalin.ui.dashboard

import android.app.Application
import android.os.Looper
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.anc.AncRepository
import app.dashboard.compose.ANCObserver
import app.bluetooth.scan.DeviceScanner
import app.dashboard.compose.SceneSelectionEffect
import app.db.entity.BLEDevice
import app.di.CoroutineScopeProvider
import app.di.DatabaseModule
import app.di.DatabaseProvider
import app.locate.ConnectionState
import app.locate.CustomVendorRegistrar
import app.locate.DeviceInfoRepository
import app.locate.DeviceListRepository
import app.network.JsonSerializer
import audio.anc.AcStatePresenter
import audio.anc.AncStatePresenter
import com.qualcomm.qti.gaiaclient.core.GaiaClientService
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.EQState
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.RefreshTarget
import com.qualcomm.qti.gaiaclient.core.requests.ConnectRequest
import com.soldelor.oblalin.AppProcess
import com.soldelor.oblalin.R
import com.soldelor.oblalin.data.OblalinAppDatabase
import com.soldelor.oblalin.repository.musicprocessing.MusicProcessingRepository
import com.soldelor.oblalin.ui.equalizer.MusicProcessingViewModel
import device.info.OblalinStorage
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
import org.robolectric.annotation.Config
import simulation.SimulatedEarbuds
import vendor.CustomV3Vendor

/**
 * Scenes rest on the equalizer: with it off, a scene is refused and nothing reaches the simulated
 * earbuds (a scene with it on is DashboardTilesTest's).
 */
@RunWith(AndroidJUnit4::class)
@Config(application = android.app.Application::class)
class ScenesTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val earbuds = SimulatedEarbuds(bluetoothAddress = "02:5C:00:00:00:51")
    private lateinit var activity: AppCompatActivity
    private lateinit var db: OblalinAppDatabase
    private lateinit var vendor: CustomV3Vendor
    private lateinit var music: MusicProcessingViewModel
    private lateinit var anc: ANCViewModel
    private lateinit var dashboard: DeviceDashboardViewModel

    @get:Rule
    val process = AppProcess()

    @Before
    fun start() {
        SimulatedEarbuds.inRange.apply { clear(); add(earbuds) }
        activity = Robolectric.buildActivity(AppCompatActivity::class.java)
            .also { it.get().setTheme(R.style.Theme_OblalinAndroid) }.setup().get()
        activity.setContentView(FrameLayout(activity))
        db = DatabaseProvider.provideDatabase(DatabaseModule(), app, JsonSerializer.moshi)
        io { db.deviceDao().insertDevice(BLEDevice(earbuds.bluetoothAddress, state = ConnectionState.CONNECTED)) }
        GaiaClientService.prepare(app)
        val publications = GaiaClientService.getPublicationManager()
        val requests = GaiaClientService.getRequestManager()
        vendor = CustomV3Vendor(publications, GaiaClientService.getGaiaManager().getSender())
        GaiaClientService.getGaiaManager().addVendor(vendor)

        anc = ANCViewModel(app, AncRepository(AncStatePresenter(publications), AcStatePresenter(publications, app)))
        anc.repository.ancMode.observe(activity, ANCObserver(anc, 0))
        anc.repository.ancLevel.observe(activity, ANCObserver(anc, 1))
        anc.repository.ambientLevel.observe(activity, ANCObserver(anc, 2))
        music = MusicProcessingViewModel(
            app, MusicProcessingRepository(app, publications), db.deviceDao(), db.presetDao(), db.profileDao(), Dispatchers.IO,
        )
        val scope = CoroutineScopeProvider.provideCoroutineScope(Dispatchers.Default)
        val deviceInfo = DeviceInfoRepository(db.deviceDao(), publications, app, requests, vendor, scope, db.firmwareUpdateDao(), Dispatchers.IO)
        val deviceList = DeviceListRepository(
            db.deviceDao(), app, deviceInfo, DeviceScanner(app, OblalinStorage(app)), requests, publications, scope, Dispatchers.IO,
        )
        dashboard = DeviceDashboardViewModel(
            app, deviceList, db.deviceDao(), db.firmwareUpdateDao(), db.presetDao(), deviceInfo,
            CustomVendorRegistrar(app, requests, vendor), Dispatchers.IO,
        )

        requests.sendRequest(app, ConnectRequest(earbuds.bluetoothAddress, null))
        waitFor { GaiaClientService.getGaiaManager().device === earbuds }
        music.setDevice(earbuds.bluetoothAddress)
        music.observeData(activity, Observer { })
        music.requestRefresh(true)
        waitFor { music.uiState.value?.eqEnabled == true }
        io { dashboard.loadDevice(BLEDevice(earbuds.bluetoothAddress)) {}.join() }
        dashboard.selectedDevice.observe(activity) { }
        waitFor { dashboard.selectedDevice.value != null }
    }

    private fun io(block: suspend () -> Unit) = runBlocking(Dispatchers.IO) { block() }

    private fun waitFor(condition: () -> Boolean) {
        repeat(250) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (condition()) return
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    @Test
    fun scenesNeedTheEqualizerOn() {
        earbuds.eqState = EQState.NOT_PRESENT
        music.musicProcessingRepository.requestRefresh(RefreshTarget.EQ_STATE)
        waitFor { music.uiState.value?.eqEnabled == false }

        SceneSelectionEffect(1, null, "", dashboard, anc, music)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

        assertEquals(true, music.showCustomNotAllowed.value)
        assertEquals(1, earbuds.noiseControlMode)
    }
}

/*
 * Runs the firmware update flow from FirmwareUpdateViewModel down to the simulated earbuds. A
 * local ApiServer serves a firmware file, and optionally its notes, from a temporary folder. setUp
 * builds the GAIA managers, the vendor, and the upgrade, device-info and device-list repositories,
 * and subscribes them before any link. It then stores the earbuds at 1.0.0 and runs
 * upgradeCoroutine. Tests link with connect, wait on stored rows or LiveData through await, and
 * check the data-bound layout; tearDown undoes the global state (GAIA service, earbuds in range,
 * URL property, database singleton) so each test starts fresh.
 */
package com.soldelor.oblalin.ui.firmware

import android.app.Application
import android.bluetooth.BluetoothManager
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.isVisible
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import apiserver.ApiServer
import app.analytics.AnalyticsLogger
import app.bluetooth.scan.DeviceScanner
import app.db.entity.BLEDevice
import app.db.entity.FWUpgrade
import app.di.CoroutineScopeProvider
import app.di.DatabaseModule
import app.di.DatabaseProvider
import app.di.DispatcherProvider
import app.locate.ConnectionState
import app.locate.DeviceInfoRepository
import app.locate.DeviceListRepository
import ble.device.BtDevice
import com.qualcomm.qti.gaiaclient.core.GaiaClientService
import com.soldelor.oblalin.R
import com.soldelor.oblalin.data.OblalinAppDatabase
import com.soldelor.oblalin.repository.fwupgrade.UpdateStatus
import com.soldelor.oblalin.runLooperUntil
import com.squareup.moshi.Moshi
import databinding.FirmwareUpdateBindingImpl
import device.info.AppConfig
import device.info.OblalinStorage
import events.AnalyticsEvent
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import simulation.SimulatedEarbuds
import tracking.AnalyticsProvider
import upgrade.UpgradeRepository
import vendor.CustomV3Vendor

/**
 * The firmware update from the view model to the simulated earbuds, with the repositories wired
 * and subscribed as the component and OblalinApplication.onCreate do.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = android.app.Application::class)
class FirmwareUpdateViewModelTest {
    @get:Rule
    val folder = TemporaryFolder()

    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * The earbuds run 1.0.0, and the file served below carries 1.1.0, so the server offers a newer
     * version.
     */
    private val earbuds = SimulatedEarbuds(bluetoothAddress = "02:5C:00:00:00:31", firmwareVersion = "1.0.0")
    private val address = earbuds.bluetoothAddress
    private lateinit var db: OblalinAppDatabase
    private lateinit var server: ApiServer
    private lateinit var devices: DeviceListRepository
    private lateinit var model: FirmwareUpdateViewModel

    @Before
    fun setUp() {
        shadowOf(app.getSystemService(BluetoothManager::class.java)!!.adapter).setEnabled(true)
        SimulatedEarbuds.inRange.apply { clear(); add(earbuds) }
        db = DatabaseProvider.provideDatabase(DatabaseModule(), app, Moshi.Builder().build())
        // The file starts with a version=1.1.0 line, followed by 5000 filler bytes that give the
        // transfer a body.
        File(folder.root, "AUC003-1.1.0.bin").writeBytes("version=1.1.0\n".toByteArray() + ByteArray(5000) { it.toByte() })
        server = ApiServer(listOf(folder.root)).start()
        // The app's config reads its base URL from this property, which sends its requests to the
        // local server until tearDown clears it.
        System.setProperty(AppConfig.BASE_URL_PROPERTY, server.baseUrl)

        // prepare runs before any manager is fetched from the service.
        GaiaClientService.prepare(app)
        val publications = GaiaClientService.getPublicationManager()
        val requests = GaiaClientService.getRequestManager()
        val vendor = CustomV3Vendor(publications, GaiaClientService.getGaiaManager().getSender())
        val scope = CoroutineScopeProvider.provideCoroutineScope(Dispatchers.Default)
        val io = DispatcherProvider.provideDispatcher()
        // An analytics provider that drops every event, so the logger can be built without sending
        // anything.
        val analytics = AnalyticsLogger(object : AnalyticsProvider {
            override fun initialize() {}
            override fun send(event: AnalyticsEvent) {}
        })
        val upgrades = UpgradeRepository(db.firmwareUpdateDao(), db.deviceDao(), app, publications, scope, analytics, io)
        val deviceInfo = DeviceInfoRepository(db.deviceDao(), publications, app, requests, vendor, scope, db.firmwareUpdateDao(), io)
        // Device-information results are handed to the upgrade repository through this listener.
        deviceInfo.listener = upgrades
        devices = DeviceListRepository(db.deviceDao(), app, deviceInfo, DeviceScanner(app, OblalinStorage(app)), requests, publications, scope, io)
        // The vendor and both subscribers are in place before connect, so the link and the device
        // information published on it reach the repositories.
        GaiaClientService.getGaiaManager().addVendor(vendor)
        publications.subscribe(devices.linkListener)
        publications.subscribe(deviceInfo.deviceInformationSubscriber)

        model = FirmwareUpdateViewModel(
            app, upgrades, db.deviceDao(), db.firmwareUpdateDao(), GaiaClientService.getQtilManager(), analytics, scope, io,
        )
        val device = BLEDevice(address, model = earbuds.modelCode, firmwareVersionNumber = "1.0.0")
        // The row is inserted in the same blocking call and before upgradeCoroutine, so the
        // upgrade runs against a stored device.
        io {
            db.deviceDao().insertDevice(device)
            upgrades.upgradeCoroutine(device)
        }
    }

    @After
    fun tearDown() {
        GaiaClientService.instance?.release(app)
        // The released service is dropped, so the next test's prepare does not reuse it.
        GaiaClientService.instance = null
        SimulatedEarbuds.inRange.apply { clear(); add(SimulatedEarbuds()) }
        server.stop()
        System.clearProperty(AppConfig.BASE_URL_PROPERTY)
        db.close()
        // The singleton is cleared along with the close, so the next provideDatabase does not
        // return the closed database.
        OblalinAppDatabase.INSTANCE = null
    }

    /**
     * Unlike the other files' helpers, this one takes a plain block; it runs on IO and blocks
     * until it returns.
     */
    private fun <T> io(block: () -> T): T = runBlocking(Dispatchers.IO) { block() }

    /**
     * !! fails the test if no update row exists yet for the address.
     */
    private fun update(): FWUpgrade = io { db.firmwareUpdateDao().getUpdate(address)!! }

    private fun stored(): BLEDevice = io { db.deviceDao().getDevice(address)!! }

    /** Runs the main looper (publications, callbacks) until [done] holds. */
    private fun await(what: String, done: () -> Boolean) {
        // Raises an AssertionError naming [what] when runLooperUntil reports that [done] never
        // held.
        if (!runLooperUntil(200, 10, done)) throw AssertionError("timed out waiting for $what")
    }

    private fun connect() {
        devices.connectToDevice(BtDevice(address), null)
        // A link counts only once the stored row says CONNECTED.
        await("the link") { stored().state == ConnectionState.CONNECTED }
    }

    @Test
    fun earbudsLowOnBatteryRefuseTheUpdate() {
        connect()
        await("the downloaded update") { update().status == UpdateStatus.AVAILABLE }
        // The battery is set low only after the update has downloaded, so the refusal comes at
        // install time.
        earbuds.setBattery(20, 80)

        model.installUpdate(address)
        await("the refusal") { update().status == UpdateStatus.LOW_BATTERY && model.firmwareUpdateNoBatteryLevelEvent.value == true }
        // A null pending version on the earbuds shows that no upgrade was started.
        assertNull(earbuds.upgrade.pendingVersion)
    }

    @Test
    fun theScreenShowsTheWaitingUpdateWithItsNotesAndOffersTheUpdate() {
        // The notes file is written before connect, so it is on the server when the update and its
        // notes are fetched.
        File(folder.root, "AUC003-1.1.0.en.txt").writeText("Better sound")
        connect()
        await("the update on the screen") { model.fwUpgrade.value?.status == UpdateStatus.AVAILABLE && model.releaseNotes.value != null }

        val context = ContextThemeWrapper(app, R.style.Theme_OblalinAndroid)
        // The binding is built over a freshly inflated layout with no component, so it shows only
        // what this model supplies.
        val binding = FirmwareUpdateBindingImpl(null, LayoutInflater.from(context).inflate(R.layout.firmware_update_fragment, null))
        binding.setFirmwareViewModel(model)
        binding.executePendingBindings()

        assertTrue(binding.updateCard.isVisible)
        assertEquals(View.VISIBLE, binding.btnUpdate.visibility)
        assertEquals(app.getString(R.string.update_available), binding.txtUpdateTitle.text.toString())
        // The version text comes from the 1.1.0 in the served file's name and header.
        assertEquals("Version 1.1.0", binding.txtUpdateVersion.text.toString())
        assertEquals("Better sound", binding.txtUpdateReleaseNotes.text.toString())
        assertTrue(binding.releaseNotesContainer.isVisible)
        assertFalse(binding.updateProgressContainer.isVisible)
    }

    @Test
    fun theUpToDateLineShowsAgainOnceThePhoneIsBackOnline() {
        val context = ContextThemeWrapper(app, R.style.Theme_OblalinAndroid)
        val binding = FirmwareUpdateBindingImpl(null, LayoutInflater.from(context).inflate(R.layout.firmware_update_fragment, null))
        binding.setFirmwareViewModel(model)
        // The model is offline before the first binding pass, so the status line starts hidden.
        model.isOnline.value = false
        binding.executePendingBindings()
        assertFalse(binding.txtFirmwareStatus.isVisible)

        model.isOnline.value = true
        // With no lifecycle owner set, the binding does not follow LiveData changes, so
        // invalidateAll makes it read isOnline again.
        binding.invalidateAll()
        binding.executePendingBindings()
        assertTrue(binding.txtFirmwareStatus.isVisible)
        assertEquals(app.getString(R.string.you_are_up_to_date), binding.txtFirmwareStatus.text.toString())
    }
}

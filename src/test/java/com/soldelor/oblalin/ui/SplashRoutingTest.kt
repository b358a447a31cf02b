package com.soldelor.oblalin.ui

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothManager
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.bluetooth.scan.DeviceScanner
import app.consent.SplashFragmentDirections
import app.db.entity.BLEDevice
import app.di.CoroutineScopeProvider
import app.di.DatabaseModule
import app.di.DatabaseProvider
import app.di.DispatcherProvider
import app.locate.BluetoothStateMonitor
import app.locate.ConnectionState
import app.locate.DeviceInfoRepository
import app.locate.DeviceListRepository
import com.qualcomm.qti.gaiaclient.core.GaiaClientService
import com.soldelor.oblalin.data.OblalinAppDatabase
import com.squareup.moshi.Moshi
import device.info.OblalinStorage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import vendor.CustomV3Vendor

/**
 * Where the splash sends the app once the terms are accepted and the permissions granted: the
 * dashboard of a stored connected device (the first start's path is AppStartTest's).
 */
@RunWith(AndroidJUnit4::class)
@Config(application = android.app.Application::class)
class SplashRoutingTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private lateinit var db: OblalinAppDatabase
    private lateinit var repository: DeviceListRepository
    private lateinit var main: MainActivityViewModel

    @Before
    fun start() {
        db = DatabaseProvider.provideDatabase(DatabaseModule(), app, Moshi.Builder().build())
        GaiaClientService.prepare(app)
        val publications = GaiaClientService.getPublicationManager()
        val requests = GaiaClientService.getRequestManager()
        val vendor = CustomV3Vendor(publications, GaiaClientService.getGaiaManager().getSender())
        val scope = CoroutineScopeProvider.provideCoroutineScope(Dispatchers.Default)
        val io = DispatcherProvider.provideDispatcher()
        val deviceInfo = DeviceInfoRepository(db.deviceDao(), publications, app, requests, vendor, scope, db.firmwareUpdateDao(), io)
        repository = DeviceListRepository(db.deviceDao(), app, deviceInfo, DeviceScanner(app, OblalinStorage(app)), requests, publications, scope, io)
        main = MainActivityViewModel(app, BluetoothStateMonitor(app, publications), repository, OblalinStorage(app))
    }

    @After
    fun stop() {
        GaiaClientService.instance?.release(app)
        GaiaClientService.instance = null
        db.close()
        OblalinAppDatabase.INSTANCE = null
    }

    /** The splash of a new start of the app: a new view model on the stored settings. */
    private fun splash() = SplashViewModel(app, repository, OblalinStorage(app))

    private fun route() = runBlocking { splash().let { it.route(main.permissionsGranted.value == true) to it } }

    private fun acceptTerms() {
        // As TermsScreen stores the acceptance.
        val storage = main.oblalinStorage
        storage.preferences.edit().putBoolean(storage.storedFlagKey, true).apply()
    }

    private fun grantPermissionsAndTurnBluetoothOn() {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        shadowOf(app.getSystemService(BluetoothManager::class.java)!!.adapter).setEnabled(true)
        main.refresh()
    }

    @Test
    fun aStoredConnectedDeviceOpensItsDashboard() {
        acceptTerms()
        grantPermissionsAndTurnBluetoothOn()
        runBlocking(Dispatchers.IO) {
            db.deviceDao().insertDevice(BLEDevice("02:5C:00:00:00:21", state = ConnectionState.DISCONNECTED))
            db.deviceDao().insertDevice(BLEDevice("02:5C:00:00:00:22", state = ConnectionState.CONNECTED))
        }
        val (directions, splash) = route()
        assertEquals(SplashFragmentDirections.ActionToDevice("02:5C:00:00:00:22"), directions)
        assertEquals("02:5C:00:00:00:22", splash.storedDevice!!.bluetoothAddress)
    }
}

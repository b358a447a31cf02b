package com.soldelor.oblalin.ui

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import apiserver.ApiServer
import app.db.entity.BLEDevice
import com.soldelor.oblalin.R
import com.soldelor.oblalin.Screen
import com.soldelor.oblalin.data.OblalinAppDatabase
import device.info.AppConfig
import device.info.OblalinStorage
import io.swagger.client.models.Product
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** App info and the feedback form as a user reaches them in the running app. */
@RunWith(AndroidJUnit4::class)
class AppInfoFeedbackTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = ApiServer(emptyList()).start()

    @get:Rule
    val screen = Screen()

    @Before
    fun start() {
        System.setProperty(AppConfig.BASE_URL_PROPERTY, server.baseUrl)
        // Terms accepted, permissions granted and Bluetooth on: the app opens on the device list.
        OblalinStorage(app).run { preferences.edit().putBoolean(storedFlagKey, true).commit() }
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        shadowOf(app.getSystemService(BluetoothManager::class.java)!!.adapter).setEnabled(true)
        app.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON))
        shadowOf(Looper.getMainLooper()).idle()
        runBlocking(Dispatchers.IO) {
            val devices = OblalinAppDatabase.INSTANCE!!.deviceDao()
            devices.insertDevice(BLEDevice("02:5C:00:00:00:61", model = "AUC003WHT", firmwareVersionNumber = "1.0.0"))
            devices.insertDevice(BLEDevice("02:5C:00:00:00:62", model = "AUC006BLK", firmwareVersionNumber = "2.1.0"))
        }
    }

    @After
    fun stop() {
        server.stop()
        System.clearProperty(AppConfig.BASE_URL_PROPERTY)
    }

    @Test
    fun appInfoFromTheDeviceListSendsFeedbackWithTheStoredProductsAndComesBackWithTheSnackbar() {
        screen.launch().use { scenario ->
            assertTrue(screen.until { screen.destination == R.id.devicelist_fragment })
            screen.clickView(app.getString(R.string.title_app_info))
            assertEquals(R.id.appInfoFragment, screen.destination)
            val terms = app.getString(R.string.terms_of_use)
            val feedback = app.getString(R.string.submit_feedback)
            val texts = screen.texts()
            assertTrue(texts.toString(), texts.containsAll(listOf("Version 1.0", terms, app.getString(R.string.privacy_policy), feedback)))
            screen.click(terms)
            scenario.onActivity { assertEquals(app.getString(R.string.terms_of_use_link), shadowOf(it).nextStartedActivity.dataString) }

            screen.click(feedback)
            assertEquals(R.id.submitFeedbackFragment, screen.destination)
            screen.type("The case does not close")
            screen.click(app.getString(R.string.submit))
            assertTrue(screen.until { screen.destination == R.id.appInfoFragment })
            val sent = server.feedbacks.single()
            assertEquals("The case does not close", sent.feedback)
            // From app info the feedback is about no one device: the products of all stored devices go.
            assertEquals(setOf(Product("AUC003WHT", "1.0.0"), Product("AUC006BLK", "2.1.0")), sent.products!!.toSet())
            assertTrue(screen.until { app.getString(R.string.feedback_sent_notification_message) in screen.texts() })

            screen.click(app.getString(R.string.back))
            assertEquals(R.id.devicelist_fragment, screen.destination)
        }
    }
}

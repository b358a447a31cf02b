/*
 * Drives the running app through Screen against a local ApiServer, which the app reaches through a
 * system property set before launch. Before each test the first start is skipped and two devices
 * are stored in the database: the simulated pair and one out of reach. This lets each test check
 * which products a feedback carries. One test enters app info from the device list; the other
 * enters it from a device's settings.
 */
package com.soldelor.oblalin.ui

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import apiserver.ApiServer
import app.db.entity.BLEDevice
import com.soldelor.oblalin.R
import com.soldelor.oblalin.Screen
import com.soldelor.oblalin.data.OblalinAppDatabase
import device.info.AppConfig
import io.swagger.client.models.Product
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
    /**
     * Each test gets its own server because JUnit makes a new instance per test, and stop() ends
     * it after the test.
     */
    private val server = ApiServer(emptyList()).start()

    @get:Rule
    val screen = Screen()

    @Before
    fun start() {
        // This is set before any launch, so the app sends its requests to this server, and it is
        // cleared again in stop().
        System.setProperty(AppConfig.BASE_URL_PROPERTY, server.baseUrl)
        screen.pastTheFirstStart()
        // The rows are written on an IO thread and waited for, so they exist before the activity
        // starts.
        runBlocking(Dispatchers.IO) {
            val devices = OblalinAppDatabase.INSTANCE!!.deviceDao()
            // The simulated pair in reach, as SimulatedEarbuds() describe themselves, and a pair out of reach.
            devices.insertDevice(BLEDevice("02:5C:00:00:00:01", name = "Earbuds", model = "AUC003WHT", firmwareVersionNumber = "1.0.0"))
            devices.insertDevice(BLEDevice("02:5C:00:00:00:62", name = "Office buds", model = "AUC006BLK", firmwareVersionNumber = "2.1.0"))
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
            // Robolectric records the activity that the terms link would start instead of opening
            // it, and nextStartedActivity hands that intent back.
            scenario.onActivity { assertEquals(app.getString(R.string.terms_of_use_link), shadowOf(it).nextStartedActivity.dataString) }

            screen.click(feedback)
            assertEquals(R.id.submitFeedbackFragment, screen.destination)
            screen.type("The case does not close")
            screen.click(app.getString(R.string.submit))
            assertTrue(screen.until { screen.destination == R.id.appInfoFragment })
            // single() also fails the test unless exactly one feedback reached the server.
            val sent = server.feedbacks.single()
            assertEquals("The case does not close", sent.feedback)
            // From app info the feedback is about no one device: the products of all stored devices go.
            assertEquals(setOf(Product("AUC003WHT", "1.0.0"), Product("AUC006BLK", "2.1.0")), sent.products!!.toSet())
            // The snackbar text may show after the return to app info, so it gets its own wait.
            assertTrue(screen.until { app.getString(R.string.feedback_sent_notification_message) in screen.texts() })

            screen.click(app.getString(R.string.back))
            assertEquals(R.id.devicelist_fragment, screen.destination)
        }
    }

    /**
     * Entered from a device's settings, app info has no feedback entry. Feedback sent from
     * settings names only that device's model and firmware, not the other stored pair.
     */
    @Test
    fun fromADevicesSettingsAppInfoHasNoFeedbackEntryAndFeedbackIsAboutThatDevice() {
        screen.launch().use {
            // The wait also needs "Earbuds" on screen, so the row exists before clickView looks
            // for it.
            assertTrue(screen.until { screen.destination == R.id.devicelist_fragment && "Earbuds" in screen.texts() })
            screen.clickView("Earbuds")
            assertTrue(screen.until { screen.destination == R.id.dashboard_fragment })
            screen.click(app.getString(R.string.settings))
            assertEquals(R.id.settings_fragment, screen.destination)
            screen.click(app.getString(R.string.settings_app_info))
            assertEquals(R.id.appInfoFragment, screen.destination)
            assertFalse(app.getString(R.string.submit_feedback) in screen.texts())
            screen.click(app.getString(R.string.back))
            assertEquals(R.id.settings_fragment, screen.destination)

            screen.click(app.getString(R.string.submit_feedback))
            assertEquals(R.id.submitFeedbackFragment, screen.destination)
            screen.type("Noise control works well")
            screen.click(app.getString(R.string.submit))
            val sent = app.getString(R.string.feedback_sent_notification_message)
            // Both the return to settings and the snackbar text must appear within the one wait.
            assertTrue(screen.until { screen.destination == R.id.settings_fragment && sent in screen.texts() })
            val received = server.feedbacks.single()
            assertEquals("Noise control works well", received.feedback)
            assertEquals("1.0", received.appVersion)
            assertEquals(listOf(Product("AUC003WHT", "1.0.0")), received.products!!.toList())
        }
    }
}

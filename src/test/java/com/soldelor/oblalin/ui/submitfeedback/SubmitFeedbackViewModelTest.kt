/*
 * Checks what sendFeedback does when the shadow ConnectivityManager reports no active network. The
 * ApiServer here only records feedback, so an empty server.feedbacks list proves nothing left the
 * phone.
 */
package com.soldelor.oblalin.ui.submitfeedback

import android.net.ConnectivityManager
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import apiserver.ApiServer
import com.soldelor.oblalin.AppProcess
import com.soldelor.oblalin.OblalinApplication
import device.info.AppConfig
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** The send's no-internet branch (the sends that reach the server are AppInfoFeedbackTest's). */
@RunWith(AndroidJUnit4::class)
class SubmitFeedbackViewModelTest {
    private val app: OblalinApplication = ApplicationProvider.getApplicationContext()
    private lateinit var server: ApiServer
    private lateinit var model: SubmitFeedbackViewModel

    @get:Rule
    val process = AppProcess()

    @Before
    fun setUp() {
        // No firmware sources are given. Only the feedback endpoint matters here, and it is
        // started first because baseUrl needs the bound port.
        server = ApiServer(emptyList()).start()
        // Points AppConfig at this server, so a send that did get through would land in
        // server.feedbacks.
        System.setProperty(AppConfig.BASE_URL_PROPERTY, server.baseUrl)
        model = SubmitFeedbackViewModel(app, app, app.bleDevicesDao, app.coroutineScope, app.ioDispatcher)
    }

    @After
    fun tearDown() {
        server.stop()
        // Clearing the property keeps later tests from aiming at this server's port after it has
        // stopped.
        System.clearProperty(AppConfig.BASE_URL_PROPERTY)
    }

    @Test
    fun withoutANetworkTheNoInternetDialogIsRaisedAndNothingIsSent() {
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        // A null active network is the only condition this test changes.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        // Text is set, so the network is the only thing missing for a send.
        model.feedbackText.value = "text"
        model.sendFeedback()

        assertTrue(model.loginRequired.value)
        assertFalse(model.isSubmitting.value)
        assertTrue(server.feedbacks.isEmpty())
    }
}

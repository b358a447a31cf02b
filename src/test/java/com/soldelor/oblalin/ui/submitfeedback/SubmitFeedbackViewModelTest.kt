package com.soldelor.oblalin.ui.submitfeedback

import android.app.Application
import android.net.ConnectivityManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import apiserver.ApiServer
import app.db.entity.BLEDevice
import app.di.DatabaseModule
import app.di.DatabaseProvider
import com.soldelor.oblalin.data.OblalinAppDatabase
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import device.info.AppConfig
import io.swagger.client.models.Product
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(application = android.app.Application::class)
class SubmitFeedbackViewModelTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private lateinit var db: OblalinAppDatabase
    private lateinit var server: ApiServer
    private lateinit var model: SubmitFeedbackViewModel

    @Before
    fun setUp() {
        db = DatabaseProvider.provideDatabase(DatabaseModule(), app, Moshi.Builder().add(KotlinJsonAdapterFactory()).build())
        runBlocking(Dispatchers.IO) {
            db.deviceDao().insertDevice(BLEDevice("00:11:22:33:44:55", model = "X1", firmwareVersionNumber = "1.0.2"))
            db.deviceDao().insertDevice(BLEDevice("00:11:22:33:44:66", model = "X2", firmwareVersionNumber = "2.1.0"))
        }
        server = ApiServer(emptyList()).start()
        System.setProperty(AppConfig.BASE_URL_PROPERTY, server.baseUrl)
        model = SubmitFeedbackViewModel(app, app, db.deviceDao(), CoroutineScope(SupervisorJob() + Dispatchers.Default), Dispatchers.IO)
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(AppConfig.BASE_URL_PROPERTY)
        db.close()
        OblalinAppDatabase.INSTANCE = null
    }

    /** Runs the main looper until the send has finished. */
    private fun awaitSent() {
        repeat(2000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (!model.isSubmitting.value) return
            Thread.sleep(5)
        }
        throw AssertionError("the feedback was not sent")
    }

    @Test
    fun feedbackReachesTheServerWithTheTextAndTheDeviceItIsAbout() {
        model.pendingFeedback = "00:11:22:33:44:66"
        model.feedbackText.value = "The left earbud disconnects"
        model.sendFeedback()
        awaitSent()

        val received = server.feedbacks.single()
        assertEquals("The left earbud disconnects", received.feedback)
        assertEquals(listOf(Product("X2", "2.1.0")), received.products!!.toList())
        assertEquals("1.0", received.appVersion)
        assertEquals(true, model.submitSucceeded.value)
        assertFalse(model.submitFailed.value)
    }

    @Test
    fun withoutANetworkTheNoInternetDialogIsRaisedAndNothingIsSent() {
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(connectivity).setActiveNetworkInfo(null)
        model.feedbackText.value = "text"
        model.sendFeedback()

        assertTrue(model.loginRequired.value)
        assertFalse(model.isSubmitting.value)
        assertTrue(server.feedbacks.isEmpty())
    }
}

package com.soldelor.oblalin.ui.submitfeedback

import android.app.Application
import android.net.ConnectivityManager
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import apiserver.ApiServer
import app.di.DatabaseModule
import app.di.DatabaseProvider
import com.soldelor.oblalin.data.OblalinAppDatabase
import com.squareup.moshi.Moshi
import device.info.AppConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The send's no-internet branch (the sends that reach the server are AppInfoFeedbackTest's). */
@RunWith(AndroidJUnit4::class)
@Config(application = android.app.Application::class)
class SubmitFeedbackViewModelTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private lateinit var db: OblalinAppDatabase
    private lateinit var server: ApiServer
    private lateinit var model: SubmitFeedbackViewModel

    @Before
    fun setUp() {
        db = DatabaseProvider.provideDatabase(DatabaseModule(), app, Moshi.Builder().build())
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

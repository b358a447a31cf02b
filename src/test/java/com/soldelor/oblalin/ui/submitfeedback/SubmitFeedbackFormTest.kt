package com.soldelor.oblalin.ui.submitfeedback

import android.app.Application
import android.app.Dialog
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import apiserver.ApiServer
import app.di.DatabaseModule
import app.di.DatabaseProvider
import app.theme.AppTheme
import com.soldelor.oblalin.R
import com.soldelor.oblalin.data.OblalinAppDatabase
import com.squareup.moshi.Moshi
import device.info.AppConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import android.os.Looper
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import submitfeedback.SubmitFeedBackBaseLayout

/** The feedback form as the sheet shows it. */
@RunWith(AndroidJUnit4::class)
@Config(application = android.app.Application::class)
class SubmitFeedbackFormTest {
    @get:Rule
    val compose = createEmptyComposeRule()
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
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.Theme_OblalinAndroid)
        val activity = controller.setup().get()
        activity.setContentView(ComposeView(activity).apply {
            setContent { AppTheme { SubmitFeedBackBaseLayout(Dialog(activity), model) } }
        })
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(AppConfig.BASE_URL_PROPERTY)
        db.close()
        OblalinAppDatabase.INSTANCE = null
    }

    private fun typeAndSubmit(text: String) {
        compose.onNodeWithText("Submit").assertIsNotEnabled()
        compose.onNode(hasSetTextAction()).performTextInput(text)
        val submit = compose.onNodeWithText("Submit").assertIsEnabled()
        // The progress indicator shown while sending never stops: the clock is advanced by hand.
        compose.mainClock.autoAdvance = false
        submit.performClick()
        val end = System.currentTimeMillis() + 10_000
        do {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        } while (model.isSubmitting.value && System.currentTimeMillis() < end)
        compose.mainClock.advanceTimeBy(1_000)
    }

    @Test
    fun anEmptyFormIsRefusedAndATypedOneReachesTheServer() {
        typeAndSubmit("The case does not close")
        assertEquals("The case does not close", server.feedbacks.single().feedback)
        assertEquals(true, model.submitSucceeded.value)
    }

    @Test
    fun withTheServerDownTheErrorDialogOffersToTryAgain() {
        server.stop()
        typeAndSubmit("text")
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        val texts = mutableListOf<String>()
        fun collect(view: android.view.View) {
            if (view is android.widget.TextView) texts += view.text.toString()
            if (view is android.view.ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i))
        }
        collect(dialog.window!!.decorView)
        assertTrue(texts.toString(), texts.contains(app.getString(R.string.feedback_error_notification_title)))
        assertTrue(texts.toString(), texts.contains(app.getString(R.string.try_again)))
    }
}

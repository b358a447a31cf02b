/*
 * Shows the feedback sheet's composable in a plain activity and drives it through its semantics
 * tree instead of a compose test rule. A private Recomposer on the main dispatcher with a
 * BroadcastFrameClock makes frames() the source of recomposition. node finds nodes by their text,
 * or the text field by its SetText action. The test types into the field, sends while the local
 * ApiServer is stopped, reads the error dialog's text views, then starts a new server and taps try
 * again. awaitSent idles the looper while the model reports that it is submitting.
 */
package com.soldelor.oblalin.ui.submitfeedback

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.BroadcastFrameClock
import androidx.compose.runtime.Recomposer
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import apiserver.ApiServer
import app.theme.AppTheme
import com.soldelor.oblalin.OblalinApplication
import com.soldelor.oblalin.R
import com.soldelor.oblalin.AppProcess
import device.info.AppConfig
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import submitfeedback.SubmitFeedBackBaseLayout

/** The feedback form as the sheet shows it, driven through its semantics. */
@RunWith(AndroidJUnit4::class)
class SubmitFeedbackFormTest {
    private val app: OblalinApplication = ApplicationProvider.getApplicationContext()
    private lateinit var server: ApiServer
    private lateinit var model: SubmitFeedbackViewModel
    private lateinit var controller: ActivityController<AppCompatActivity>
    private lateinit var form: ComposeView

    // The form recomposes on frames sent here, on the main looper, independent of the frame
    // dispatch that earlier tests in this process leave behind.
    private val clock = BroadcastFrameClock()
    /**
     * SupervisorJob keeps one failed child from cancelling the scope that runs the recomposer
     * loop.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main + clock)
    private val recomposer = Recomposer(scope.coroutineContext)

    @get:Rule
    val process = AppProcess()

    @Before
    fun setUp() {
        server = ApiServer(emptyList()).start()
        System.setProperty(AppConfig.BASE_URL_PROPERTY, server.baseUrl)
        // app fills both the first and the second parameter.
        model = SubmitFeedbackViewModel(app, app, app.bleDevicesDao, app.coroutineScope, app.ioDispatcher)
        controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.Theme_OblalinAndroid)
        val activity = controller.setup().get()
        // The recompose loop is started before the ComposeView joins it, so the first composition
        // has a running recomposer.
        scope.launch { recomposer.runRecomposeAndApplyChanges() }
        form = ComposeView(activity).apply {
            // Joining this recomposer ties the form's composition to the test clock rather than to
            // the window's own frames.
            setParentCompositionContext(recomposer)
            setContent { AppTheme { SubmitFeedBackBaseLayout(Dialog(activity), model) } }
        }
        activity.setContentView(form)
        // An initial run of frames composes the form before any test reads its semantics.
        frames()
    }

    /** Announces state changes (as the compose test rule does) and runs a few frames. */
    private fun frames() {
        // Each of the ten rounds announces snapshot changes, moves the looper on 16 ms, sends a
        // frame on the clock, then drains the looper.
        repeat(10) {
            Snapshot.sendApplyNotifications()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            clock.sendFrame(System.nanoTime())
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** The form's semantics node holding [text], or the text field for null. */
    private fun node(text: String?): SemanticsNode {
        fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }
        // The ComposeView's first child is the Compose view root, which owns the semantics tree.
        val root = (form.getChildAt(0) as ViewRootForTest).semanticsOwner.rootSemanticsNode
        // first throws NoSuchElementException when no node matches; a text match needs the node's
        // text list to be exactly [text].
        return all(root).first {
            if (text == null) SemanticsActions.SetText in it.config
            else it.config.getOrNull(SemanticsProperties.Text)?.map { t -> t.text } == listOf(text)
        }
    }

    /**
     * A node counts as enabled when it carries no Disabled property.
     */
    private fun isEnabled(node: SemanticsNode) = SemanticsProperties.Disabled !in node.config

    @After
    fun tearDown() {
        // The activity is taken through pause, stop and destroy before the recomposer and its
        // scope are cancelled.
        controller.pause().stop().destroy()
        recomposer.cancel()
        scope.cancel()
        server.stop()
        System.clearProperty(AppConfig.BASE_URL_PROPERTY)
    }

    /** Runs the main looper until the send has finished, then lets the form recompose. */
    private fun awaitSent() {
        // Gives the send up to 10 s; the loop exits once isSubmitting turns false.
        val end = System.currentTimeMillis() + 10_000
        do {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        } while (model.isSubmitting.value && System.currentTimeMillis() < end)
        frames()
    }

    @Test
    fun anEmptyFormIsRefusedAndAFailedSendOffersToTryAgainUntilTheServerHasIt() {
        // With the field empty, Submit starts disabled.
        assertFalse(isEnabled(node("Submit")))
        node(null).config[SemanticsActions.SetText].action!!(AnnotatedString("The case does not close"))
        frames()
        val submit = node("Submit")
        assertTrue(isEnabled(submit))
        // Stopping the server before the click makes the first send fail.
        server.stop()
        submit.config[SemanticsActions.OnClick].action!!()
        awaitSent()

        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        val buttons = mutableListOf<TextView>()
        fun collect(view: View) {
            if (view is TextView) buttons += view
            if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i))
        }
        // Every TextView under the dialog's decor view is gathered, titles and buttons alike, to
        // find the error title and the try-again button.
        collect(dialog.window!!.decorView)
        val texts = buttons.map { it.text.toString() }
        assertTrue(texts.toString(), texts.contains(app.getString(R.string.feedback_error_notification_title)))

        // A new server is started, and its base URL replaces the stopped server's before the
        // retry.
        server = ApiServer(emptyList()).start()
        System.setProperty(AppConfig.BASE_URL_PROPERTY, server.baseUrl)
        buttons.first { it.text == app.getString(R.string.try_again) }.performClick()
        awaitSent()
        // single fails unless the server received exactly one feedback, the retried one.
        assertEquals("The case does not close", server.feedbacks.single().feedback)
        assertEquals(true, model.submitSucceeded.value)
    }
}

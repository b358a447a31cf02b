package com.soldelor.oblalin

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.runtime.BroadcastFrameClock
import androidx.compose.runtime.Recomposer
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.InternalComposeUiApi
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.platform.WindowRecomposerFactory
import androidx.compose.ui.platform.WindowRecomposerPolicy
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.soldelor.oblalin.ui.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import device.info.OblalinStorage
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * The running app as a user meets it, for tests that start MainActivity: the windows of the
 * activity and its shown dialogs, their Compose semantics (texts, clicks, text input), their views
 * and the navigation's current screen.
 *
 * The app's compositions recompose on frames that this rule sends (as the compose test rule does),
 * so no frame dispatch that an earlier test left behind can stall them. After the test the
 * activity closes, then all goes as [AppProcess] says.
 */
@OptIn(InternalComposeUiApi::class)
class Screen : AppProcess() {
    private val clock = BroadcastFrameClock()
    /**
     * SupervisorJob keeps one failing recomposer from cancelling the others. The clock in the
     * context is the frame clock the recomposers wait on.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main + clock)
    private var previousFactory: WindowRecomposerFactory? = null
    private val scenarios = mutableListOf<ActivityScenario<MainActivity>>()
    lateinit var activity: MainActivity
        private set

    override fun before() {
        // Set before any launch, so every window created from now on gets a recomposer on this
        // scope. The factory it returns is restored in after().
        previousFactory = WindowRecomposerPolicy.getAndSetFactory {
            Recomposer(scope.coroutineContext).also { scope.launch { it.runRecomposeAndApplyChanges() } }
        }
    }

    override fun after() {
        // Activities close while their recomposers still run. Then the factory is restored, the
        // scope is cancelled and AppProcess finishes.
        scenarios.filter { it.state != Lifecycle.State.DESTROYED }.forEach { it.close() }
        previousFactory?.let { WindowRecomposerPolicy.setFactory(it) }
        scope.cancel()
        super.after()
    }

    /** As after the first start: the terms accepted, the permissions granted and Bluetooth on. */
    fun pastTheFirstStart() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // commit writes synchronously, so the flag is stored before the activity starts.
        OblalinStorage(app).run { preferences.edit().putBoolean(storedFlagKey, true).commit() }
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        shadowOf(app.getSystemService(BluetoothManager::class.java)!!.adapter).setEnabled(true)
        // The state broadcast reaches receivers that are already registered. idleMainLooper then
        // delivers it.
        app.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON))
        ShadowLooper.idleMainLooper()
    }

    /** Starts the app as its launcher icon does, or with [intent]. */
    fun launch(intent: Intent? = null): ActivityScenario<MainActivity> =
        (if (intent == null) ActivityScenario.launch(MainActivity::class.java) else ActivityScenario.launch<MainActivity>(intent))
            .also { scenarios += it; it.onActivity { a -> activity = a }; idle() }

    /** Lets [seconds] pass, a frame each 16 ms, for the app's timers (the main looper's clock) and threads (real time). */
    fun idleFor(seconds: Int) = repeat(seconds * 1000 / 16) { idle(1); Thread.sleep(6) }

    /** Lets the app run for a moment (frames, posted work) and real threads (database, server) catch up. */
    fun idle(times: Int = 10) = repeat(times) {
        // Schedules recomposition for state changed outside a composition.
        Snapshot.sendApplyNotifications()
        // Advances the paused main looper's clock by one frame and runs what fell due.
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)
        // Wakes the recomposers waiting on this clock. No frame reaches them otherwise.
        clock.sendFrame(System.nanoTime())
        // Runs the work the frame posted.
        ShadowLooper.idleMainLooper()
        // Gives database and network threads time that the looper clock does not.
        Thread.sleep(10)
    }

    /** Idles until [done] holds, for at most ten seconds of real time. */
    fun until(done: () -> Boolean): Boolean = until(10, done)

    fun until(seconds: Int, done: () -> Boolean): Boolean {
        // Both in real time and on the app's clock (16 ms a round), so a loaded machine gets as far.
        val end = System.currentTimeMillis() + seconds * 1000
        var rounds = 0
        // The loop stops once done holds, or once both budgets are spent: at least seconds * 1000
        // / 16 rounds on the app clock (10 s gives 625) and the real-time deadline.
        while (!done() && (rounds++ < seconds * 1000 / 16 || System.currentTimeMillis() < end)) idle(1)
        return done()
    }

    /**
     * single() throws if there is no NavHostFragment, or more than one.
     */
    val navController: NavController
        get() = activity.supportFragmentManager.fragments.filterIsInstance<NavHostFragment>().single().navController

    val destination: Int? get() = navController.currentDestination?.id

    /**
     * Shown dialogs are separate windows outside the activity's decor view.
     */
    private fun windows(): List<View> = listOf(activity.window.decorView) +
        ShadowDialog.getShownDialogs().filter { it.isShowing }.map { it.window!!.decorView }

    private fun views(): List<View> = windows().flatMap { views(it) }

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** The Compose elements on screen, each tree from its root. */
    fun roots(): List<SemanticsNode> = views().filterIsInstance<ViewRootForTest>().map { it.semanticsOwner.rootSemanticsNode }

    private fun nodes(): List<SemanticsNode> = roots().flatMap { nodes(it) }

    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }

    private fun SemanticsNode.texts(): List<String> =
        (config.getOrNull(SemanticsProperties.Text) ?: emptyList()).map { it.text } +
            (config.getOrNull(SemanticsProperties.ContentDescription) ?: emptyList())

    /** Every text on screen, Compose's and the views'. */
    fun texts(): List<String> = nodes().flatMap { it.texts() } +
        views().filter { it.isShown }.mapNotNull { (it as? TextView)?.text?.toString() }

    /**
     * A clickable element with the text comes first, then any element with it, then the clickable
     * element around a view with that description.
     */
    private fun node(text: String) = nodes().firstOrNull { text in it.texts() && SemanticsActions.OnClick in it.config }
        ?: nodes().firstOrNull { text in it.texts() } ?: around(text)
        ?: throw AssertionError("no \"$text\" on screen: ${texts()}")

    /** The clickable Compose element around a view that Compose draws (AndroidView) described as [text]. */
    private fun around(text: String): SemanticsNode? {
        val view = views().firstOrNull { it.isShown && it.contentDescription == text } ?: return null
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val centre = Offset(at[0] + view.width / 2f, at[1] + view.height / 2f)
        // The smallest clickable bounds containing the view's centre belong to the innermost
        // clickable element.
        return nodes().filter { SemanticsActions.OnClick in it.config && it.boundsInWindow.contains(centre) }
            .minByOrNull { it.size.width * it.size.height }
    }

    /** The states of the switches and checkboxes on screen. */
    fun toggles(): List<ToggleableState> = nodes().mapNotNull { it.config.getOrNull(SemanticsProperties.ToggleableState) }

    fun isEnabled(text: String) = SemanticsProperties.Disabled !in node(text).config

    /** Whether the element showing [text] has room on screen (one squeezed to no height shows nothing). */
    fun hasRoom(text: String) = node(text).size.let { it.width > 0 && it.height > 0 }

    /** A semantics property of the element showing [text] (a row's switch state, a tab's selection). */
    fun <T> property(text: String, key: SemanticsPropertyKey<T>): T? = node(text).config.getOrNull(key)

    /** Clicks the Compose element that shows [text] (or has it as its description). */
    fun click(text: String) {
        node(text).config[SemanticsActions.OnClick].action!!()
        idle()
    }

    /** Runs the accessibility action [label] of the element showing [text] (a list row's swipe actions). */
    fun action(text: String, label: String) {
        // first throws if the element has no action with that label.
        node(text).config[SemanticsActions.CustomActions].first { it.label == label }.action()
        idle()
    }

    /** The shown views of a type (views the app draws itself, which a test drives by touch). */
    fun <T : View> views(type: Class<T>): List<T> = views().filterIsInstance(type).filter { it.isShown }

    /** Types [text] into the screen's text field. */
    fun type(text: String) {
        // The first element, in tree order, that accepts text input.
        nodes().first { SemanticsActions.SetText in it.config }.config[SemanticsActions.SetText].action!!(AnnotatedString(text))
        idle()
    }

    /** Clicks the view (not Compose) that shows [text] or has it as its description, or the clickable view holding it. */
    fun clickView(text: String) {
        var view: View? = views().firstOrNull { it.isShown && (it.contentDescription == text || (it as? TextView)?.text?.toString() == text) }
            ?: throw AssertionError("no view \"$text\" on screen: ${texts()}")
        // Walks up to the nearest ancestor with a click listener. view!! throws if none has one.
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        view!!.performClick()
        idle()
    }
}

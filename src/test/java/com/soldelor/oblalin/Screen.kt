package com.soldelor.oblalin

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ActivityScenario
import androidx.fragment.app.FragmentActivity
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * The running app as a user meets it: the windows of the activity and its shown dialogs, their
 * Compose semantics (texts, clicks, text input) and the navigation's current screen.
 */
class Screen(private val activity: FragmentActivity) {

    /** Lets the app run for a moment (frames, posted work) and real threads (database, server) catch up. */
    fun idle(times: Int = 10) = repeat(times) {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        Thread.sleep(20)
    }

    /** Idles until [done] holds, for at most ten seconds of real time. */
    fun until(done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) idle(1)
        return done()
    }

    val destination: Int?
        get() = activity.supportFragmentManager.fragments.filterIsInstance<NavHostFragment>().single()
            .navController.currentDestination?.id

    private fun windows(): List<View> =
        listOf(activity.window.decorView) + ShadowDialog.getShownDialogs().filter { it.isShowing }.map { it.window!!.decorView }

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun nodes(): List<SemanticsNode> = windows().flatMap { views(it) }.filterIsInstance<ViewRootForTest>()
        .flatMap { all(it.semanticsOwner.rootSemanticsNode) }

    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }

    private fun SemanticsNode.texts(): List<String> =
        (config.getOrNull(SemanticsProperties.Text) ?: emptyList()).map { it.text } +
            (config.getOrNull(SemanticsProperties.ContentDescription) ?: emptyList())

    /** Every text on screen, Compose's and the views'. */
    fun texts(): List<String> = nodes().flatMap { it.texts() } +
        windows().flatMap { views(it) }.filter { it.isShown }.mapNotNull { (it as? android.widget.TextView)?.text?.toString() }

    private fun node(text: String) = nodes().firstOrNull { text in it.texts() }
        ?: throw AssertionError("no \"$text\" on screen: ${texts()}")

    fun isEnabled(text: String) = SemanticsProperties.Disabled !in node(text).config

    fun click(text: String) {
        node(text).config[SemanticsActions.OnClick].action!!()
        idle()
    }

    /** Types [text] into the screen's text field. */
    fun type(text: String) {
        nodes().first { SemanticsActions.SetText in it.config }.config[SemanticsActions.SetText].action!!(AnnotatedString(text))
        idle()
    }

    /** Clicks the view (not Compose) whose content description is [description]. */
    fun clickView(description: String) {
        windows().flatMap { views(it) }.first { it.contentDescription == description }.performClick()
        idle()
    }
}

/** What the scenario's activity shows. */
fun <A : Activity> ActivityScenario<A>.screen(): Screen {
    var screen: Screen? = null
    onActivity { screen = Screen(it as FragmentActivity) }
    return screen!!
}

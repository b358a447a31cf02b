package com.soldelor.oblalin

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.printToString
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.soldelor.oblalin.ui.MainActivity
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import simulation.EarbudsRadio
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Starts the app (MainActivity under OblalinApplication) on Robolectric, with Bluetooth on and the simulated
 * earbuds in range, prints what is on screen and writes target/app.png.
 * Not a test (the name matches none of surefire's patterns): run it with
 *   mvn -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false [-Dapp.commands="click Accept;click Bluetooth permissions;grant"]
 * Commands: click <text> | grant (the user allows the system's permission dialog) | wait <seconds> | back | shot | quit
 */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class AppLauncher {
    val compose = createAndroidComposeRule<MainActivity>()

    /** Bluetooth is on, with the earbuds on the air, before the app's first screen. */
    @get:Rule val phone: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun before() = EarbudsRadio.switchOn(ApplicationProvider.getApplicationContext())
    }).around(compose)

    private fun show() {
        compose.waitForIdle()
        val root = compose.activity.window.decorView
        printViews(root, "")
        runCatching { println(compose.onAllNodes(isRoot()).printToString(Int.MAX_VALUE)) } // none on a view-only screen
        val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bmp))
        val out = File("target/app.png")
        out.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen ${root.width}x${root.height} -> ${out.absolutePath}")
    }

    /** The texts of the view-based screens (the Compose ones print their semantics). */
    private fun printViews(view: View, indent: String) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotEmpty()) println("${indent}${view.javaClass.simpleName}: ${view.text}")
        if (view is ViewGroup) for (i in 0 until view.childCount) printViews(view.getChildAt(i), "$indent  ")
    }

    private fun findText(view: View, text: String): View? = when {
        view.visibility != View.VISIBLE -> null
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findText(view.getChildAt(it), text) }
        else -> null
    }

    private fun click(text: String) {
        val nodes = compose.onAllNodesWithText(text)
        if (runCatching { nodes.fetchSemanticsNodes() }.getOrNull().orEmpty().isNotEmpty()) nodes.onFirst().performClick()
        else {
            // A list row's text: the click goes to the row that holds it.
            var view = findText(compose.activity.window.decorView, text)
            while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
            view?.performClick() ?: println("no \"$text\" on screen")
        }
    }

    @Test fun run() {
        println("started ${compose.activity.javaClass.name} (app: ${compose.activity.application.javaClass.name})")
        show()
        val commands = System.getProperty("app.commands", "").split(';').map { it.trim() }.filter { it.isNotEmpty() }
        for (cmd in commands) {
            when {
                cmd == "quit" -> break
                cmd == "shot" -> show()
                cmd.startsWith("wait ") -> { // the app's timers and the earbuds' answers run on
                    repeat(cmd.removePrefix("wait ").trim().toInt() * 10) {
                        Thread.sleep(100)
                        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
                        compose.mainClock.advanceTimeBy(100) // the screens' own delays
                    }
                    show()
                }
                cmd == "back" -> { compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }; show() }
                cmd == "grant" -> {
                    shadowOf(compose.activity.application).grantPermissions(
                        Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                    )
                    // The system's dialog closes: the activity, paused under it, resumes.
                    compose.activityRule.scenario.moveToState(Lifecycle.State.STARTED)
                    compose.activityRule.scenario.moveToState(Lifecycle.State.RESUMED)
                    show()
                }
                cmd.startsWith("click ") -> { compose.runOnUiThread { click(cmd.removePrefix("click ")) }; show() }
                else -> println("commands: click <text> | grant | wait <seconds> | back | shot | quit")
            }
        }
    }
}

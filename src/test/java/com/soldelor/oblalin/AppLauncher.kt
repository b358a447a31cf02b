package com.soldelor.oblalin

import android.Manifest
import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.widget.TextView
import androidx.compose.ui.semantics.AccessibilityAction
import androidx.compose.ui.semantics.SemanticsNode
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import simulation.EarbudsRadio
import java.io.File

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
    /**
     * The rule launches the app and clears the process after the run.
     */
    @get:Rule val screen = Screen()

    private fun show() {
        screen.idle()
        // The texts of the view-based screens; the Compose ones print their semantics.
        screen.views(TextView::class.java).filter { it.text.isNotEmpty() }.forEach { println("${it.javaClass.simpleName}: ${it.text}") }
        screen.roots().forEach { print(it, "") }
        val root = screen.activity.window.decorView
        // Needs the decor view laid out: a zero width or height makes createBitmap throw.
        val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bmp))
        val out = File("target/app.png")
        // PNG is lossless, so the quality argument has no effect.
        out.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen ${root.width}x${root.height} -> ${out.absolutePath}")
    }

    private fun print(node: SemanticsNode, indent: String) {
        // Actions are listed by name only; every other property is printed with its value.
        val (actions, properties) = node.config.partition { it.value is AccessibilityAction<*> }
        println("$indent|-Node #${node.id} at ${node.boundsInWindow}")
        properties.forEach { println("$indent | ${it.key.name} = '${it.value}'") }
        if (actions.isNotEmpty()) println("$indent | Actions = ${actions.map { it.key.name }}")
        node.children.forEach { print(it, "$indent  ") }
    }

    /** A Compose element, or else a view (a list row's text: the click goes to the row that holds it). */
    private fun click(text: String) {
        // Tries Compose, then views; a miss is printed, not thrown, so a wrong command does not
        // end the run.
        runCatching { screen.click(text) }.recoverCatching { screen.clickView(text) }.onFailure { println("no \"$text\" on screen") }
    }

    @Test fun run() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        EarbudsRadio.switchOn(app) // Bluetooth is on, with the earbuds on the air, before the app's first screen.
        val scenario = screen.launch()
        println("started ${screen.activity.javaClass.name} (app: ${app.javaClass.name})")
        show()
        // Commands split on ';' and trimmed, empty ones skipped; with no property only the first
        // screen is shown.
        val commands = System.getProperty("app.commands", "").split(';').map { it.trim() }.filter { it.isNotEmpty() }
        for (cmd in commands) {
            when {
                cmd == "quit" -> break
                cmd == "shot" -> show()
                // The seconds must be a whole number; anything else throws and ends the run.
                cmd.startsWith("wait ") -> { screen.idleFor(cmd.removePrefix("wait ").trim().toInt()); show() }
                cmd == "back" -> { screen.activity.onBackPressedDispatcher.onBackPressed(); show() }
                cmd == "grant" -> {
                    // The shadow shows no system dialog, so the permissions are granted directly.
                    shadowOf(app).grantPermissions(
                        Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                    )
                    // The system's dialog closes: the activity, paused under it, resumes.
                    scenario.moveToState(Lifecycle.State.STARTED)
                    scenario.moveToState(Lifecycle.State.RESUMED)
                    show()
                }
                cmd.startsWith("click ") -> {
                    click(cmd.removePrefix("click "))
                    // An outside app opened (a link): the user comes back from it.
                    if (shadowOf(app).nextStartedActivity != null) {
                        // Through CREATED, since the other app covered the activity fully, then
                        // back to RESUMED.
                        scenario.moveToState(Lifecycle.State.CREATED)
                        scenario.moveToState(Lifecycle.State.RESUMED)
                    }
                    show()
                }
                else -> println("commands: click <text> | grant | wait <seconds> | back | shot | quit")
            }
        }
    }
}

package com.soldelor.oblalin

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.qualcomm.qti.gaiaclient.core.GaiaClientService
import com.soldelor.oblalin.data.OblalinAppDatabase
import java.time.Duration
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.runBlocking
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import simulation.SimulatedEarbuds

/**
 * The app's process in a test. After the test, as at a new start of the process: the app's work
 * ends (under OblalinApplication), the process-wide GAIA service and database go, and the default
 * earbuds are back in range.
 */
open class AppProcess : ExternalResource() {
    override fun after() {
        // The app's work ends before its database closes.
        (ApplicationProvider.getApplicationContext<Context>() as? OblalinApplication)
            ?.let { runBlocking { it.coroutineScope.coroutineContext[Job]!!.cancelAndJoin() } }
        // The default earbuds are back, so the next test starts with the same radio as a new
        // process.
        SimulatedEarbuds.inRange.apply { clear(); add(SimulatedEarbuds()) }
        // Released before being cleared, so the next prepare starts a new service.
        GaiaClientService.instance?.release(ApplicationProvider.getApplicationContext())
        GaiaClientService.instance = null
        OblalinAppDatabase.INSTANCE?.close()
        OblalinAppDatabase.INSTANCE = null
    }
}

/**
 * Runs the main looper (the app's timers, publications) 50 ms a round until [done] holds; gives up
 * once [rounds] rounds and [seconds] of real time have both passed (a loaded machine runs fewer
 * rounds a second).
 */
fun runLooperUntil(rounds: Int, seconds: Int = 0, done: () -> Boolean): Boolean {
    // seconds = 0 puts the end at now, so only rounds count.
    val end = System.currentTimeMillis() + seconds * 1000L
    var round = 0
    while (!done()) {
        // Both limits must pass: with rounds 200 and seconds 10, at least 10 s of simulated and 10
        // s of real time.
        if (round++ >= rounds && System.currentTimeMillis() >= end) return false
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        // Real time lets background threads post their work to the main looper before the next
        // round.
        Thread.sleep(20)
    }
    return true
}

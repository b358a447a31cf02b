package com.soldelor.oblalin

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.qualcomm.qti.gaiaclient.core.GaiaClientService
import com.soldelor.oblalin.data.OblalinAppDatabase
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.runBlocking
import org.junit.rules.ExternalResource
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
        SimulatedEarbuds.inRange.apply { clear(); add(SimulatedEarbuds()) }
        GaiaClientService.instance?.release(ApplicationProvider.getApplicationContext())
        GaiaClientService.instance = null
        OblalinAppDatabase.INSTANCE?.close()
        OblalinAppDatabase.INSTANCE = null
    }
}

/*
 * Runs under Robolectric: logs one event through AnalyticsLogger and the service registry, then
 * polls Firebase Analytics' "FA" log tag until the logged-event line appears or ten seconds pass.
 * The lines before the call set up what the measurement client expects on a device: permissions,
 * the init provider and a bound measurement service.
 */
package app.analytics

import android.Manifest
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.util.Log
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.di.ServiceRegistryProvider
import com.google.android.gms.measurement.AppMeasurementService
import com.google.firebase.provider.FirebaseInitProvider
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper

@RunWith(AndroidJUnit4::class)
@Config(application = android.app.Application::class)
class AnalyticsLoggerTest {
    @Test
    fun anEventGoesThroughTheRegistryToFirebaseAnalytics() {
        // Verbose level for "FA" makes ShadowLog record the lines that the check reads.
        ShadowLog.setLoggable("FA", Log.VERBOSE)
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The measurement client needs network permissions before it will log anything.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE)
        // Robolectric starts no manifest provider and binds no service: do what a device does at start.
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.soldelor.oblalin.firebaseinitprovider")
        // The created service's binder is returned when the client binds to AppMeasurementService.
        val service = Robolectric.buildService(AppMeasurementService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, AppMeasurementService::class.java),
            service.onBind(Intent("com.google.android.gms.measurement.START")),
        )

        AnalyticsLogger(ServiceRegistryProvider.provideServiceRegistry())
            .logEvent("SETT_000_Settings", mapOf("selection" to "AppInfo"))

        // Ten seconds from now; the loop below stops there.
        val deadline = System.currentTimeMillis() + 10_000
        // Besides the given parameter, the line must contain phoneOSVersion, which the test never
        // passes, so something along the logging path adds it.
        fun logged() = ShadowLog.getLogsForTag("FA").any {
            it.msg.startsWith("Logging event: origin=app,name=SETT_000_Settings") && "selection=AppInfo" in it.msg &&
                "phoneOSVersion=" in it.msg
        }
        // Idling the main looper runs the posted work, and the sleep gives background threads time
        // to write the log.
        while (!logged() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(100)
        }
        // Checked again after the loop, so a timeout fails here.
        assertTrue(logged())
    }
}

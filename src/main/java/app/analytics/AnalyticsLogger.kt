/*
 * Builds an Android Bundle for each analytics event and sends it, wrapped in an AnalyticsEvent, to
 * the provider given at construction. Both log methods and track go through buildParams, so every
 * event carries the device model, the OS version and a timestamp.
 */
package app.analytics

import android.os.Build
import android.os.Bundle
import device.info.DeviceInfo
import events.AnalyticsEvent
import java.time.Instant
import tracking.AnalyticsProvider

/**
 * Wrapper around the core AnalyticsProvider to add feature-specific functionality
 */
class AnalyticsLogger(val analyticsProvider: AnalyticsProvider) {

    val osVersion: String = DeviceInfo.instance.getAndroidVersion()
    val phoneModel: String = DeviceInfo.instance.getDeviceName()

    /**
     * Device fields go in first, then screen_name when it is not null, then the caller's params,
     * so a caller key such as phoneModel overwrites the device value. The timestamp is written
     * last, so callers cannot override it.
     */
    fun buildParams(params: Map<String, String>, screenName: String?): Bundle {
        return Bundle().apply {
            putString("phoneModel", phoneModel)
            putString("phoneOSVersion", osVersion)
            screenName?.let {
                putString("screen_name", it)
            }
            params.forEach { (key, value) ->
                putString(key, value)
            }

            val timestamp = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Instant.now().toEpochMilli()
            } else {
                System.currentTimeMillis()
            }
            putString("timestamp", timestamp.toString())
        }

    }

    fun logScreenEvent(name: String, screenName: String, params: Map<String, String>) {
        analyticsProvider.send(AnalyticsEvent(name, buildParams(params, screenName)))


    }

    fun logEvent(eventName: String, params: Map<String, String>) {
        analyticsProvider.send(AnalyticsEvent(eventName, buildParams(params, null)))
    }

    /** [logEvent] under the name the Java callers use. */
    fun track(eventName: String, params: Map<String, String>) = logEvent(eventName, params)

}

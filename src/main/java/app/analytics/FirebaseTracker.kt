/*
 * Forwards analytics events to Firebase Analytics, passing each event's name and params.
 * initialize must run before send, because firebaseAnalytics is lateinit and stays unset until
 * then.
 */
package app.analytics

import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import events.AnalyticsEvent
import tracking.AnalyticsProvider

class FirebaseTracker : AnalyticsProvider {
    lateinit var firebaseAnalytics: FirebaseAnalytics

    override fun initialize() {
        firebaseAnalytics = FirebaseAnalytics.getInstance(FirebaseApp.getInstance().applicationContext)
    }

    override fun send(event: AnalyticsEvent) {
        firebaseAnalytics.logEvent(event.name, event.params)
    }
}

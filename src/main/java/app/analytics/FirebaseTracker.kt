package app.analytics

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import events.AnalyticsEvent
import tracking.AnalyticsProvider

class FirebaseTracker : AnalyticsProvider {
    /**
     * send must not be called before initialize, or accessing the lateinit property throws.
     */
    lateinit var firebaseAnalytics: FirebaseAnalytics

    override fun initialize() {
        firebaseAnalytics = Firebase.analytics
    }

    override fun send(event: AnalyticsEvent) {
        firebaseAnalytics.logEvent(event.name, event.params)
    }
}

package events

import android.os.Bundle

/**
 * One analytics event: its name and its parameters.
 */
class AnalyticsEvent(val name: String, val params: Bundle)

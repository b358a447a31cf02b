package tracking

import events.AnalyticsEvent

/**
 * An analytics back end: started once, then handed each event.
 */
interface AnalyticsProvider {
    /**
     * AnalyticsRegistry calls this on every provider it holds when it starts.
     */
    fun initialize()

    fun send(event: AnalyticsEvent)
}

package app.consent

import app.analytics.AnalyticsLogger

/**
 * Logs an analytics event that carries one key/value pair, such as ("selection", "Back").
 */
object PairSender {
    /**
     * The event's map holds exactly this one entry; the key and value are passed on as given, even
     * when empty.
     */
    fun sendPair(key: String, value: String, logger: AnalyticsLogger, event: String) {
        logger.logEvent(event, mapOf(key to value))
    }
}

/** The same, under the name the screens that import it call. */
fun sendPair(key: String, value: String, logger: AnalyticsLogger, event: String) = PairSender.sendPair(key, value, logger, event)

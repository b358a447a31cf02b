package app.consent

import app.analytics.AnalyticsLogger

/**
 * Logs an analytics event that carries one key/value pair, such as ("selection", "Back").
 */
object PairSender {
    fun sendPair(key: String, value: String, logger: AnalyticsLogger, event: String) {
        logger.logEvent(event, mapOf(key to value))
    }
}

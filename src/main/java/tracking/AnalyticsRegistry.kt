package tracking

import events.AnalyticsEvent

/**
 * Hands each event to every registered provider; [start] initializes them.
 */
class AnalyticsRegistry : AnalyticsProvider {
    @JvmField
    val providers: MutableList<AnalyticsProvider> = mutableListOf()

    fun start() = initialize()

    override fun initialize() {
        providers.forEach { it.initialize() }
    }

    override fun send(event: AnalyticsEvent) {
        providers.forEach { it.send(event) }
    }
}

// Stand-in for the publication side of Qualcomm's GAIA client library (not served by any registry):
// own code, written from the project's calls. Subscribers register for a subscription type; the
// library and the vendor plugins publish to them, always on the main thread.
package com.qualcomm.qti.gaiaclient.core.publications

import com.qualcomm.qti.gaiaclient.core.tasks.TaskManager

/** The kind of publication a subscriber wants; the core's kinds and the vendor's own enum. */
interface SubscriptionType

/** Anything that can be subscribed to the [PublicationManager]. */
interface Subscriber {
    fun getSubscriptionType(): SubscriptionType
}

/**
 * A source of publications of one type, registered with [PublicationManager.register]: a plugin
 * calls [dispatch] to hand something to every subscriber of that type.
 */
abstract class Publisher<S : Subscriber> {
    internal var manager: PublicationManager? = null

    abstract fun getSubscriptionType(): SubscriptionType

    @Suppress("UNCHECKED_CAST")
    fun dispatch(action: (S) -> Unit) {
        manager?.subscribersOf(getSubscriptionType())?.forEach { action(it as S) }
    }
}

class PublicationManager internal constructor(private val tasks: TaskManager) {
    private val subscribers = mutableMapOf<SubscriptionType, MutableList<Subscriber>>()

    fun subscribe(subscriber: Subscriber) = synchronized(subscribers) {
        val list = subscribers.getOrPut(subscriber.getSubscriptionType()) { mutableListOf() }
        if (subscriber !in list) list.add(subscriber)
    }

    fun unsubscribe(subscriber: Subscriber) = synchronized(subscribers) {
        subscribers[subscriber.getSubscriptionType()]?.remove(subscriber)
        Unit
    }

    fun register(publisher: Publisher<*>) {
        publisher.manager = this
    }

    internal fun subscribersOf(type: SubscriptionType): List<Subscriber> =
        synchronized(subscribers) { subscribers[type]?.toList() ?: emptyList() }

    /** Publishes from the library itself (connection, device information...), on the main thread. */
    internal fun <S : Subscriber> publish(type: CoreSubscription, action: (S) -> Unit) {
        tasks.runOnMain {
            @Suppress("UNCHECKED_CAST")
            subscribersOf(type).forEach { action(it as S) }
        }
    }
}

/** The library's own publications; each subscriber interface in Subscribers.kt names its type. */
enum class CoreSubscription : SubscriptionType {
    CONNECTION, BLUETOOTH, DEVICE_INFORMATION, EARBUD_INFORMATION, MULTIPOINT, SCENARIO, UPGRADE, ANC, AUDIO_CURATION, MUSIC_PROCESSING
}

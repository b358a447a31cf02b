package app.extras

/**
 * A type-safe container of additional values, looked up by [Key].
 */
abstract class Extras {

    /**
     * Key for [Extras].
     */
    interface Key<T>

    /**
     * Returns the value associated with the given [key],
     * or `null` if there is no such value.
     */
    abstract operator fun <T> get(key: Key<T>): T?

    /**
     * An empty [Extras] implementation.
     */
    object EmptyExtras : Extras() {

        /**
         * Never stores anything, so every lookup misses regardless of key.
         */
        override fun <T> get(key: Key<T>): T? = null
    }

    /**
     * Backing store shared with subclasses; only MutableExtras writes to it, so other
     * implementations copy over as empty.
     */
    internal val values = mutableMapOf<Key<*>, Any?>()
}

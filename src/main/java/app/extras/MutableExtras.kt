package app.extras

/**
 * An extendable [Extras] implementation.
 *
 * @constructor Create a `MutableExtras` with optional [initialExtras].
 */
class MutableExtras constructor(initialExtras: Extras) : Extras() {

    constructor() : this(Extras.EmptyExtras)

    init {
        // Copies the entries at construction; later changes to initialExtras are not seen here.
        values += initialExtras.values
    }

    /**
     * Safe only because set ties each value's type to its key's T.
     */
    @Suppress("UNCHECKED_CAST")
    override operator fun <T> get(key: Key<T>): T? = values[key] as T?

    /**
     * Sets the value associated with the given [key].
     */
    operator fun <T> set(key: Key<T>, value: T?) {
        // Storing null keeps the key present but get still returns null, same as absent.
        values[key] = value
    }
}

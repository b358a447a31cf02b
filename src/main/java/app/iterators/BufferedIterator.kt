package app.iterators

/** Base class for iterators backed by a [buffer][buffer] of key-value pairs. */
abstract class BufferedIterator<K, V, T> : Iterator<T> {

    /** Container's ordered data. */
    protected var buffer: Array<Any?> = TrieNode.EMPTY.buffer

    /** Number of used slots in [buffer]; each entry takes two slots. */
    protected var size: Int = 0

    /**
     * Index of the next entry to be consumed.
     *
     * [index+1] will give you this entry's value.
     */
    protected var index: Int = 0

    /** Determines if there are more entries waiting to be consumed in the map. */
    protected fun hasPendingEntries(): Boolean = index < size

    /** Determines if there are more entries waiting to be consumed in the buffer. */
    protected fun hasBufferRemaining(): Boolean = index < buffer.size

    /** Resets the iterator to a pristine state given the new [buffer] and [size] of entries. */
    protected fun reset(buffer: Array<Any?>, size: Int) = setBuffer(buffer, size, 0)

    /**
     * Sets a new [buffer] with the given [size] and [index] on the entries.
     */
    protected fun setBuffer(buffer: Array<Any?>, size: Int, index: Int) {
        // All three fields are replaced together, so an index from an earlier buffer never applies
        // to a new one.
        this.buffer = buffer
        this.size = size
        this.index = index
    }

    /**
     * Bounded by size, not buffer.size, so slots past the last used entry are never returned.
     */
    override fun hasNext(): Boolean = hasPendingEntries()
}

package app.iterators

/** Iterates keys in a [Map]. */
internal class KeyIterator<K, V> : BufferedIterator<K, V, K>() {
    /**
     * Steps over the value slot; after advancing, the key sits at index - 2.
     */
    override fun next(): K {
        index += 2
        return buffer[index - 2] as K
    }
}

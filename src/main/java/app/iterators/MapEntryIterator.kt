package app.iterators

/** Iterates entries of a map, each bound to [map]. */
internal class MapEntryIterator<K, V>(private val map: MapEntriesParent<K, V>) : BufferedIterator<K, V, Any?>() {
    /**
     * Each entry carries map together with the key and value read from the buffer pair.
     */
    override fun next(): Any? {
        index += 2
        return MutableMapEntry(
                map,
                buffer[index - 2], // k
                buffer[index - 1] // v
        )
    }
}

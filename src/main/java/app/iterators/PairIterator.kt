package app.iterators

/**
 * Iterates the entries of a map buffer when [kind] is 0, otherwise its values.
 */
internal class PairIterator<K, V>(
        private val kind: Int // 0 - entries, otherwise values
) : BufferedIterator<K, V, Any?>() {
    /**
     * Index advances by two before reading, so index - 2 holds the key and index - 1 the value.
     */
    override fun next(): Any? = when (kind) {
        0 -> {
            index += 2
            MapEntry(
                    buffer[index - 2], // k
                    buffer[index - 1] // v
            )
        }
        else -> {
            index += 2
            buffer[index - 1]
        }
    }
}

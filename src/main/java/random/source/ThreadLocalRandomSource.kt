package random.source

import java.util.Random

/**
 * A [PlatformRandom] implementation that uses [ThreadLocal].
 *
 * Suitable for concurrent scenarios as it has a local random for each thread.
 */
class ThreadLocalRandomSource : PlatformRandom() {
    private val implStorage = ImplStorage()

    override fun getImpl(): Random {
        // Returns the Random that implStorage holds for the calling thread.
        return implStorage.get()
    }
}

package random.source

import java.io.Serializable

/**
 * Abstract random generator; the default instance delegates to the platform's random number generator.
 */
internal abstract class AbstractRandomSource {
    abstract fun nextInt(): Int

    internal companion object {
        @JvmField
        val DEFAULT = SerializableDefaultRandom()

        @JvmField
        val IMPLEMENTATION = PlatformRandomSource.create()
    }

    internal class SerializableDefaultRandom : AbstractRandomSource(), Serializable {
        /**
         * Holds no generator state and reads IMPLEMENTATION on each call, so serialising it copies
         * no generator. DEFAULT is built before IMPLEMENTATION, but IMPLEMENTATION is read only
         * when nextInt runs.
         */
        override fun nextInt(): Int = IMPLEMENTATION.nextInt()
    }
}

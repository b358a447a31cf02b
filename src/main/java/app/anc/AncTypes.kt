package app.anc

/** Which way noise control works: cancelling noise or letting sound through. */
enum class AncMode { CANCEL_NOISE, HEAR_THRU }

/** Whether noise control is switched on. */
enum class AncStatus { ON, OFF }

/**
 * Noise-control mode by its number on the device (the audio curation feature sends [level]; the ANC
 * feature sends the ordinal): MODE_1 cancels noise, MODE_2 lets sound through.
 */
enum class CurationMode(val value: Int) {
    MODE_1(1),
    MODE_2(2);

    val level: Int get() = value

    companion object {
        /**
         * Built once, so lookups do not copy values() on every call.
         */
        val VALUES = values().toList()

        /**
         * Returns null for a level outside 1..2, such as 0 or 3.
         */
        fun fromLevel(level: Int): CurationMode? = VALUES.firstOrNull { it.level == level }
    }
}

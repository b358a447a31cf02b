/*
 * Maps noise-cancellation modes to integer codes, and valueOf finds a mode by its code, returning
 * null when no mode matches.
 */
package com.soldelor.protocollib.data.noise_cancellation

enum class NCMode(val value: Int) {
    CANCEL_NOISE(0x01),
    HEAR_THRU(0x02),
    MODE_3(0x03),
    MODE_4(0x04),
    MODE_5(0x05),
    MODE_6(0x06),
    MODE_7(0x07),
    MODE_8(0x08),
    MODE_9(0x09),
    MODE_10(0x10);

    private val TAG = "ACMode"

    companion object {
        fun valueOf(value: Int): NCMode? =
            values().find { it.value == value }
    }
}

package earbud

import com.qualcomm.qti.gaiaclient.core.gaia.DeviceMessage
import com.qualcomm.qti.gaiaclient.core.publications.Subscriber

/**
 * Hears the state of each earbud of the pair from the vendor's earbud-state plugin: payload byte 0
 * the earbud (1 or 2), byte 1 its state (1: connected).
 */
interface EarbudStateListener : Subscriber {
    /**
     * The message may be null, so it must be checked before its payload is read.
     */
    fun onStateChanged(message: DeviceMessage?)
}

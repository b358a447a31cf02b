/*
 * Holds optional noise-cancellation settings: an on/off state, an integer gain and a mode.
 */
package com.soldelor.protocollib.data.noise_cancellation

data class NCData(
    val state: NCState? = null,
    val gain: Int? = null,
    val mode: NCMode? = null
)

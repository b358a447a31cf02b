/*
 * Equalizer state, preset and bands keyed by Int. Every field is mutable and starts as null, zero
 * or empty.
 */
package com.soldelor.protocollib.data.eq

data class EQData(
    var state: EQState? = null,
    var presetId: Int = 0,
    var selectedPreset: SupportedPreset? = null,
    var supportedBands: Int = 0,
    var bands: Map<Int, EQBand> = mutableMapOf()
)

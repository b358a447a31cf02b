/*
 * One equalizer band. Id, frequency, Q and filter are fixed, while gain and anc_comp can change in
 * place.
 */
package com.soldelor.protocollib.data.eq

data class EQBand(
    val id: Int,
    val freq: Frequency,
    val q: Double = 0.5,
    val filter: EQFilter = EQFilter.PARAMETRIC_EQUALIZER,
    var gain: Double = 0.0,
    var anc_comp: Double = 0.0,
)

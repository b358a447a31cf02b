/*
 * Screen state for music processing; only eqEnabled is mutable, and the defaults describe a
 * connected device with EQ off and no presets.
 */
package app.equalizer.preset

import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.BandInfo
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.PreSet

data class MusicProcessingViewData(
    val deviceConnected: Boolean = true,
    var eqEnabled: Boolean = false,
    val presets: List<PreSet> = listOf(),
    val selectedPreset: PreSet? = null,
    val userBands : Set<BandInfo> = setOf(),
)

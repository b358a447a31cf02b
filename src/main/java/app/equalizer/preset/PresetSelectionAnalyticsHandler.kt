/*
 * Handles a tap on a preset list item. When the equalizer is enabled, it maps the item to a preset
 * name, reports the selection as an analytics pair, switches presets only if the name changed, and
 * resets the draft. Otherwise it only raises the not-allowed flag.
 */
package app.equalizer.preset

import app.analytics.AnalyticsLogger
import app.consent.PairSender
import app.lazy.LazyItemInfo
import com.soldelor.oblalin.ui.equalizer.MusicProcessingViewModel

class PresetSelectionAnalyticsHandler(
    private val musicViewModel: MusicProcessingViewModel,
    private val presetMapping: Map<LazyItemInfo, Pair<String, Int>>,
    private val bluetoothTimeTracker: AnalyticsLogger?,
) : (Int, LazyItemInfo) -> Unit {
    override fun invoke(index: Int, item: LazyItemInfo) {
        val isCustomEnabled = musicViewModel.uiState.value?.eqEnabled == true
        if (isCustomEnabled) {
            // Every item passed in must be a key of presetMapping, because an unmapped item throws
            // on the !! here.
            val presetName = presetMapping[item]!!.first

            // Unlisted names map to an empty string, which is still sent when a tracker exists.
            val presetType = when (presetName) {
                "NEUTRAL" -> "Neutral"
                "IMMERSE" -> "ExampleSignatureSound"
                "CLASSICAL" -> "Classical"
                "BALANCED" -> "Balanced"
                "ACOUSTIC" -> "Acoustic"
                "POP" -> "Pop"
                "R_B" -> "RnB"
                "Jazz" -> "Jazz"
                "ROCK" -> "Rock"
                "VOCAL" -> "Vocal"
                "TREBLE_REDUCE" -> "TrebleReduce"
                "BASS_BOOST" -> "BassBoost"
                "ELECTRONIC" -> "Electronic"
                "BASS_REDUCE" -> "BassReduce"
                "HIP_HOP" -> "HipHop"
                else -> ""
            }

            if (bluetoothTimeTracker != null) {
                PairSender.sendPair("selection", presetType, bluetoothTimeTracker, "EQ_000_Equalizer")
            }

            if (presetName != musicViewModel.selectedPresetName.value) {
                musicViewModel.selectPreset(presetName)
            }

            // The draft is reset even when the already-selected preset is tapped again.
            musicViewModel.userSetDraft.reset()
        } else {
            musicViewModel.showCustomNotAllowed.value = true
        }
    }
}

/*
 * Restores the equalizer after unsaved edits, but only while EQ is enabled. It applies the first
 * matching preset when the match is IMMERSE, and otherwise reapplies the saved band list to the
 * device.
 */
package app.equalizer.preset

import com.soldelor.oblalin.ui.equalizer.MusicProcessingViewModel

class RevertChangesCoroutine(
    private val musicProcessingViewModel: MusicProcessingViewModel
) {

    fun run() {
        // Set first, even on the early return; while true, EqDataObserverCoroutine skips its
        // preset-data refresh.
        musicProcessingViewModel.showRenameDialog.value = true
        val uiState = musicProcessingViewModel.uiState.value
        if (uiState == null || !uiState.eqEnabled) {
            musicProcessingViewModel.showCustomNotAllowed.postValue(true)
            return
        }

        val matchingPresetName = musicProcessingViewModel.matchingPresetName.value
        val savedBands = musicProcessingViewModel.bandList.value

        // postValue applies later on the main thread, so isLoading can still read true right
        // after.
        musicProcessingViewModel.isLoading.postValue(false)

        when (matchingPresetName) {
            "IMMERSE" -> musicProcessingViewModel.applyFirstMatchingPreset()
            else -> {
                if (savedBands != null) {
                    // Re-apply each saved band to the device.
                    savedBands.forEach { band ->
                        musicProcessingViewModel.setSingleBand(band.id, band.gain)
                    }
                }
            }
        }
    }
}

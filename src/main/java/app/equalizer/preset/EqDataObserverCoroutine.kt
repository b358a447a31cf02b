/*
 * Turns stored EQ data into seven band entries at fixed frequencies from 60 Hz to 16 kHz. It
 * writes them into the UI state as a set, and also into bandList when nothing is loading. It then
 * refreshes preset data unless the rename dialog is showing.
 */
package app.equalizer.preset

import app.db.entity.EQData
import com.soldelor.oblalin.ui.equalizer.MusicProcessingViewModel

class EqDataObserverCoroutine(private val musicProcessingViewModel: MusicProcessingViewModel, private val bandValues: EQData) {

    fun run() {
        val current = musicProcessingViewModel.uiState.value ?: MusicProcessingViewData()

        val bands = listOf(
            musicProcessingViewModel.createBandInfo(60, bandValues.freq60),
            musicProcessingViewModel.createBandInfo(150, bandValues.freq150),
            musicProcessingViewModel.createBandInfo(400, bandValues.freq400),
            musicProcessingViewModel.createBandInfo(1100, bandValues.freq1100),
            musicProcessingViewModel.createBandInfo(3100, bandValues.freq3100),
            musicProcessingViewModel.createBandInfo(8000, bandValues.freq8000),
            musicProcessingViewModel.createBandInfo(16000, bandValues.freq16000)
        )

        val newState = current.copy(userBands = bands.toSet())

        // isLoading must hold a value, since the !! throws on null; while loading, bandList keeps
        // its old bands.
        if (!musicProcessingViewModel.isLoading.value!!) {
            musicProcessingViewModel.bandList.value =bands
        }

        musicProcessingViewModel.uiState.value = newState
        if (musicProcessingViewModel.showRenameDialog.value!!.not()) musicProcessingViewModel.updatePresetData()
    }
}

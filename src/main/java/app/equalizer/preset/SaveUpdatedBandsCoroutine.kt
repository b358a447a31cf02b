package app.equalizer.preset

import app.db.entity.CustomPreset
import com.soldelor.oblalin.ui.equalizer.MusicProcessingViewModel

/**
 * Writes a preset, then re-applies the user's bands and clears loading.
 */
class SaveUpdatedBandsCoroutine(
    private val musicProcessingViewModel: MusicProcessingViewModel,
    private val preset: CustomPreset
) {

    fun run() {
        // A blocking DAO call, so run must not be on the main thread.
        musicProcessingViewModel.customPresetDao.savePreset(preset)
        // When the UI state or its bands are null, the bands are not re-applied but loading is
        // still cleared.
        val userBands = musicProcessingViewModel.uiState.value?.userBands
        if (userBands != null) {
            // Read current LiveData value and apply if not null
            musicProcessingViewModel.onUserSetConfiguration(userBands)
        }
        // Notify the UI that the loading operation has completed
        musicProcessingViewModel.isLoading.postValue(false)
    }
}

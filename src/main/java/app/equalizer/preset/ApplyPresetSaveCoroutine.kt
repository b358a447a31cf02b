/*
 * Finishes saving an edited preset. If the current bands match another preset, it stops with the
 * duplicate dialog. Otherwise it saves a preset built from the bands on an IO coroutine, then
 * shows the save dialog and leaves the screen. The save is not awaited, so the UI steps run before
 * it ends.
 */
package app.equalizer.preset

import android.content.Context
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import app.analytics.AnalyticsLogger
import com.soldelor.oblalin.ui.equalizer.MusicProcessingViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ApplyPresetSaveCoroutine(
    private val musicProcessingViewModel: MusicProcessingViewModel,
    private val presetName: String,
    private val newPresetName: String,
    private val callback: NavController?,
    private val context: Context,
    private val preset: AnalyticsLogger?,
) {

    suspend fun run() {
        val presetIdName = musicProcessingViewModel.getPresetIdNameMatchingCurrentBands()
        // A match whose id equals presetName is the preset being edited, so it passes.
        if (presetIdName != null && presetIdName.first != presetName) {
            EqualizerDialogs.showDuplicatePresetDialog(context, presetIdName.second, preset)
            return
        }

        val customPreset = musicProcessingViewModel.buildCustomPreset(newPresetName)
        if (customPreset != null) {
            customPreset.presetId=presetName.toInt()
            musicProcessingViewModel.viewModelScope.launch(Dispatchers.IO) {
                SaveUpdatedBandsCoroutine(musicProcessingViewModel, customPreset).run()
            }
        }

        // Update UI after saving
        musicProcessingViewModel.showSaveDialog.value = true
        callback?.popBackStack()
    }
}

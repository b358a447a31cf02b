/*
 * Saves a preset from the confirm screen in one of two ways, chosen by the args. A new preset is
 * created, or an existing one is renamed and then handed to ApplyPresetSaveCoroutine. Each
 * follow-up runs on the main thread in the given scope once the background job completes, and run
 * itself returns without waiting.
 */
package app.equalizer.preset

import android.content.Context
import androidx.navigation.NavController
import app.analytics.AnalyticsLogger
import com.soldelor.oblalin.ui.equalizer.EditPresetViewModel
import com.soldelor.oblalin.ui.equalizer.MusicProcessingViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SaveChangesCoroutine(
    private val args: ConfirmPresetChangesFragmentArgs,
    private val musicProcessingViewModel: MusicProcessingViewModel,
    private val presetName: String,
    private val editPresetViewModel: EditPresetViewModel,
    private val scope: CoroutineScope,
    private val callback: NavController?,
    private val newPresetName: String,
    private val context: Context,
    private val preset: AnalyticsLogger?,
) {

    fun run() {
        if (args.isNewPreset) {
            musicProcessingViewModel.createNewPreset(presetName)
                .invokeOnCompletion {
                    scope.launch(Dispatchers.Main) {
                        ConfirmPresetSaveChanges(musicProcessingViewModel, callback)
                    }
                }
        } else {
            val customPresetId = args.customPresetId
            // Without a preset id there is nothing to rename, so nothing is saved and no
            // navigation happens.
            if (customPresetId.isNullOrEmpty()) return
            editPresetViewModel.saveCustomPresetName(customPresetId, presetName)
                .invokeOnCompletion {
                    scope.launch(Dispatchers.Main) {
                        ApplyPresetSaveCoroutine(
                            musicProcessingViewModel,
                            newPresetName,
                            presetName,
                            callback,
                            context,
                            preset
                        ).run()
                    }
                }
        }
    }
}

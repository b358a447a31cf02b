/*
 * Runs the save itself: it either creates a new preset or renames an existing custom preset, then
 * attaches a completion handler to the returned job. If the preset is neither new nor has a custom
 * id, nothing happens.
 */
package app.equalizer.preset

import com.soldelor.oblalin.ui.equalizer.EditPresetViewModel
import com.soldelor.oblalin.ui.equalizer.MusicProcessingViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.InternalCoroutinesApi

class SaveChangesCallback(
    private val args: UpdatePresetNameFragmentArgs,
    private val musicViewModel: MusicProcessingViewModel,
    private val presetName: String,
    private val editViewModel: EditPresetViewModel,
    private val scope: CoroutineScope,
    private val callback: androidx.navigation.NavController?,
) : () -> Unit {
    @OptIn(InternalCoroutinesApi::class)
    override fun invoke() {
        if (args.isNewPreset) {
            // Because onCancelling is false, the handler waits for the job to finish. Because
            // invokeImmediately is true, it runs at once if the job has already ended. It receives
            // the throwable instead of being skipped, so it runs on both success and failure.
            musicViewModel.createNewPreset(presetName)
                .invokeOnCompletion(onCancelling = false,
                    invokeImmediately = true,
                    SaveChangesErrorHandler(
                        scope,
                        editViewModel,
                        presetName,
                        musicViewModel,
                        callback))
        } else if (!args.customPresetId.isNullOrEmpty()) {
            editViewModel.saveCustomPresetName(args.customPresetId!!, presetName)
                .invokeOnCompletion(onCancelling = false,
                    invokeImmediately = true,
                    SaveChangesSuccessHandler(
                        scope,
                        musicViewModel,
                        editViewModel,
                        presetName,
                        callback))
        }
    }
}

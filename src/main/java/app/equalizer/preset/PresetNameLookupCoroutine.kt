/*
 * Looks up a custom preset by id on the calling thread and resumes the continuation with its name,
 * or null when none is found.
 */
package app.equalizer.preset

import com.soldelor.oblalin.ui.equalizer.MusicProcessingViewModel
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class PresetNameLookupCoroutine(
    private val musicProcessingViewModel: MusicProcessingViewModel,
    private val presetId: String,
    private val continuation: Continuation<String?>
) {
    fun run() {
       continuation.resume(musicProcessingViewModel.customPresetDao.getProfile(presetId)?.name)
    }
}

/*
 * Writes "0" into the shared reference when a custom preset already has the given name, and "1"
 * otherwise.
 */
package app.equalizer.preset

import com.soldelor.oblalin.ui.equalizer.MusicProcessingViewModel
import kotlin.jvm.internal.Ref

suspend fun fireAnalyticsCoroutine(
    result: Ref.ObjectRef<String>,
    musicViewModel: MusicProcessingViewModel,
    presetName: String,
) {
    result.element =
        if (musicViewModel.containsCustomPresetWithName(presetName)) "0" else "1"
}

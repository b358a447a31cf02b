/*
 * Suspends the caller until a name lookup for presetId, launched on the IO dispatcher in the view
 * model's scope, resumes it, then stores that name in the shared Ref.
 */
package app.equalizer.preset

import androidx.lifecycle.viewModelScope
import com.soldelor.oblalin.ui.equalizer.MusicProcessingViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.suspendCoroutine
import kotlin.jvm.internal.Ref

class SelectedPresetNameCoroutine(
    private val presetNameRef: Ref.ObjectRef<String>,
    private val viewModel: MusicProcessingViewModel,
    private val presetId: String,
) {

    public suspend fun invoke() {
        // The lookup runs on the IO dispatcher and resumes this coroutine with the preset name
        presetNameRef.element = suspendCoroutine { continuation ->
            viewModel.viewModelScope.launch(Dispatchers.IO) {
                // The lookup gets the continuation and must resume it exactly once; otherwise
                // invoke never returns, and a second resume throws.
                PresetNameLookupCoroutine(viewModel, presetId, continuation).run()
            }
        }
    }
}

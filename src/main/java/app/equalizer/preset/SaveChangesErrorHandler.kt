/*
 * Completion handler for preset creation. It ignores the throwable and checks, on the main
 * dispatcher, whether the name changed. It runs after any completion, not only after errors, so
 * success and failure take the same path.
 */
package app.equalizer.preset

import com.soldelor.oblalin.ui.equalizer.EditPresetViewModel
import com.soldelor.oblalin.ui.equalizer.MusicProcessingViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SaveChangesErrorHandler(
    private val scope: CoroutineScope,
    private val editViewModel: EditPresetViewModel,
    private val presetName: String,
    private val musicViewModel: MusicProcessingViewModel,
    private val callback: androidx.navigation.NavController?,
) : (Throwable?) -> Unit {
    override fun invoke(throwable: Throwable?) {
        scope.launch(Dispatchers.Main) {
            validateNameChangedCoroutine(editViewModel, presetName, musicViewModel, callback)
        }
    }
}

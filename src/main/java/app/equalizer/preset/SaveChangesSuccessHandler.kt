/*
 * Completion handler for renaming a custom preset. Whatever the outcome, it ignores the throwable
 * and finishes the save on the main dispatcher, because finishSaveChanges writes LiveData values
 * and drives navigation.
 */
package app.equalizer.preset

import com.soldelor.oblalin.ui.equalizer.EditPresetViewModel
import com.soldelor.oblalin.ui.equalizer.MusicProcessingViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SaveChangesSuccessHandler(
    private val scope: CoroutineScope,
    private val musicViewModel: MusicProcessingViewModel,
    private val editViewModel: EditPresetViewModel,
    private val presetName: String,
    private val callback: androidx.navigation.NavController?,
) : (Throwable?) -> Unit {
    override fun invoke(throwable: Throwable?) {
        scope.launch(Dispatchers.Main) {
            finishSaveChanges(musicViewModel, editViewModel, presetName, callback)
        }
    }
}

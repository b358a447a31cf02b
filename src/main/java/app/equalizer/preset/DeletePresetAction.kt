package app.equalizer.preset

import android.content.Context
import android.view.View
import androidx.lifecycle.viewModelScope
import app.db.entity.CustomPreset
import com.soldelor.oblalin.ui.equalizer.EditPresetViewModel
import com.soldelor.oblalin.ui.equalizer.MusicProcessingViewModel
import com.soldelor.oblalin.R
import app.feedback.SnackbarHelper
import kotlinx.coroutines.launch

class DeletePresetAction(
    private val editPresetViewModel: EditPresetViewModel,
    private val preset: CustomPreset,
    private val musicProcessingViewModel: MusicProcessingViewModel,
    private val context: Context,
    private val view: View
) : kotlin.jvm.functions.Function0<Unit> {



    /**
     * Deletes the preset in the background, refreshes once it is gone, and confirms.
     */
    override fun invoke() {
        val presetId = preset.presetId.toString()
        editPresetViewModel.viewModelScope.launch(editPresetViewModel.ioDispatcher) {
            DeleteCustomPresetCoroutine(editPresetViewModel, presetId).run()
            // Runs after the delete has finished; the refresh itself launches on the main thread.
            musicProcessingViewModel.updatePresetData()
        }
        SnackbarHelper.showSuccess(view,context.getString(R.string.preset_deleted_message))
    }
}

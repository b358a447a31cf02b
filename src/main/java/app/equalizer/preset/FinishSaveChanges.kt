/*
 * Finishes a preset save. It refreshes preset data and raises a dialog flag when the edit view
 * model's name no longer matches the given one. It then always pops the back stack.
 */
package app.equalizer.preset

import com.soldelor.oblalin.ui.equalizer.EditPresetViewModel
import com.soldelor.oblalin.ui.equalizer.MusicProcessingViewModel

fun finishSaveChanges(
    musicViewModel: MusicProcessingViewModel,
    editViewModel: EditPresetViewModel,
    presetName: String,
    callback: androidx.navigation.NavController?,
) {
    musicViewModel.updatePresetData()
    if (editViewModel.presetNameLiveData.value != presetName) {
        musicViewModel.showDeleteDialog.value = true
    }
    callback?.popBackStack()
}

/*
 * Shows the preset dialog and pops the back stack only when the edit view model's name differs
 * from the given one. Otherwise it changes nothing.
 */
package app.equalizer.preset

import com.soldelor.oblalin.ui.equalizer.EditPresetViewModel
import com.soldelor.oblalin.ui.equalizer.MusicProcessingViewModel

fun validateNameChangedCoroutine(
    editViewModel: EditPresetViewModel,
    presetName: String,
    musicViewModel: MusicProcessingViewModel,
    callback: androidx.navigation.NavController?,
) {
    if (editViewModel.presetNameLiveData.value != presetName) {
        musicViewModel.showPresetDialog.value = true
        callback?.popBackStack()
    }
}

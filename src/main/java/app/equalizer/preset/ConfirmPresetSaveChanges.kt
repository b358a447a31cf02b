/*
 * Raises the view model's showPresetDialog flag, then pops the back stack when a NavController is
 * given.
 */
package app.equalizer.preset

import androidx.navigation.NavController
import com.soldelor.oblalin.ui.equalizer.MusicProcessingViewModel

suspend fun ConfirmPresetSaveChanges(
    viewModel: MusicProcessingViewModel,
    navController: NavController?
) {
    viewModel.showPresetDialog.value = true
    navController?.popBackStack()
}

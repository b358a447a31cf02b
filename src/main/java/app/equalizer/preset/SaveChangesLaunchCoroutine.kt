/*
 * Wraps the create-or-rename step in SaveChangesCallback and passes it as savePreset's last
 * argument, named onConnectionValid. Whether and when that step runs is decided inside savePreset.
 */
package app.equalizer.preset

import android.content.Context
import com.soldelor.oblalin.ui.equalizer.EditPresetViewModel
import com.soldelor.oblalin.ui.equalizer.MusicProcessingViewModel
import kotlinx.coroutines.CoroutineScope

suspend fun saveChangesLaunchCoroutine(
    context: Context,
    presetName: String,
    scope: CoroutineScope,
    musicViewModel: MusicProcessingViewModel,
    editViewModel: EditPresetViewModel,
    args: UpdatePresetNameFragmentArgs,
    callback: androidx.navigation.NavController?,
) {
    val onConnectionValid =
        SaveChangesCallback(args, musicViewModel, presetName, editViewModel, scope, callback)
    savePreset(context, presetName, scope, musicViewModel, editViewModel, onConnectionValid)
}

/*
 * Replaces the preset name input's value with the localized duplicate-name error message.
 */
package app.equalizer.preset

import android.content.Context
import com.soldelor.oblalin.R
import com.soldelor.oblalin.ui.equalizer.MusicProcessingViewModel

fun showDuplicateErrorCoroutine(musicViewModel: MusicProcessingViewModel, context: Context) {
    musicViewModel.presetNameInput.value =
        context.getString(R.string.preset_name_custom_duplicated_error_message)
}

/*
 * Starts creating a preset after two guards. Bands that match any saved preset show the duplicate
 * dialog. A full preset list shows a limit dialog whose OK button logs through
 * PresetLimitOkAction. Only when both guards pass does it optionally pop the back stack and open
 * the preset-name screen. Each guard returns early, so no navigation follows a dialog.
 */
package app.equalizer.preset

import android.content.Context
import androidx.navigation.NavController
import app.analytics.AnalyticsLogger
import app.consent.AlertDialogUtil
import com.soldelor.oblalin.R
import com.soldelor.oblalin.ui.custom.OblalinDialogBuilder
import com.soldelor.oblalin.ui.equalizer.MusicProcessingViewModel
import device.info.StringFormatter

class CreatePresetCoroutine(
    private val musicProcessingViewModel: MusicProcessingViewModel,
    private val context: Context,
    private val preset: AnalyticsLogger?,

    private val dismissOnSuccess: Boolean,
    private val callback:
    NavController?,

) {

    suspend fun run() {
        // Check for duplicate preset name or config.
        // If a duplicate is found, show an error in a dialog.
        val presetIdName = musicProcessingViewModel.getPresetIdNameMatchingCurrentBands()
        // Unlike the edit path in ApplyPresetSaveCoroutine, any match blocks here, since a new
        // preset has no id of its own to exclude.
        if (presetIdName != null) {
            EqualizerDialogs.showDuplicatePresetDialog(context, presetIdName.second, preset)
            return
        }

        // Preset limit exceeded.
        val presets = musicProcessingViewModel.customPresets.value
        // A null list counts as zero: with 4 presets creation goes on, and with 5 or more the
        // limit dialog shows.
        if ((presets?.size ?: 0) >= 5) {
            val dialogBuilder = OblalinDialogBuilder(context, R.style.oblalinAlertDialog).apply {
                createTitleView(context.getString(R.string.preset_limit_exceeded))
                setMessage(
                    StringFormatter.format(
                        context.getString(R.string.preset_limit_exceeded_message),
                        mapOf(Pair("presetLimit", "5"))
                    )
                )
            }
            val okLabel = context.getString(R.string.got_it)
            AlertDialogUtil.showDialog(
                dialogBuilder,
                OblalinDialogBuilder.DialogButton(
                    label = okLabel,
                    style = OblalinDialogBuilder.ButtonStyle.FILLED,
                    onClick = PresetLimitOkAction(preset)
                )
            )
            return
        }

        if (dismissOnSuccess) {
            callback?.popBackStack()
        }
        // The destination is read after the optional pop, so with dismissOnSuccess the screen left
        // showing must be the equalizer settings fragment for navigation to happen.
        val destination = callback?.currentDestination
        val navDirections = EqualizerSettingsFragmentDirections.actionEqualizerSettingsFragmentToEnterPresetNameFragment("", true)
        if (callback != null && destination != null && destination.id == R.id.equalizerSettingsFragment) {
            callback.navigate(navDirections)
        }
    }
}

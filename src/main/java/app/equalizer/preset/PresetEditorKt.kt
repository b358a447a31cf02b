/*
 * Renders the preset editing screen from LiveData in MusicProcessingViewModel: a toolbar with an
 * optional revert icon, the band view and snackbars via PresetStatusMessages, then either a Create
 * Preset button or Save Changes and Edit Name buttons. The view model's isLoading flag acts as the
 * edit-mode switch throughout. PresetEditor uses it to enable buttons and show the revert icon.
 * PresetStatusMessages receives it as isEditing to decide whether to reset band views and push
 * band data. Dialog flags set elsewhere in the view model are shown once as snackbars and then set
 * back to false.
 */
package app.equalizer.preset

import android.content.Context
import android.view.View
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import app.analytics.AnalyticsLogger
import app.battery.IconButton
import app.battery.outlinedButton
import app.battery.textButton
import app.feedback.SnackbarHelper
import app.ui.EqualizerView
import app.ui.toolbar.ButtonBar
import com.soldelor.oblalin.R
import com.soldelor.oblalin.ui.equalizer.MusicProcessingViewModel
import device.info.StringFormatter

/**
 * Composable for editing an equalizer preset.
 *
 * @param model The ViewModel for managing music processing.
 * @param backCallback Optional callback for back navigation actions.
 * @param analyticsHandler Logger for analytics events.
 * @param originalName The original name of the preset before editing.
 * @param requireView The Android View used for showing Snackbar messages.
 */
@Composable
fun PresetEditor(
    model: MusicProcessingViewModel = viewModel(),
    backCallback: NavController? = null,
    analyticsHandler: AnalyticsLogger,
    requireView: View,
    originalName: String?,
) {
    val context = LocalContext.current
    // observeAsState turns each LiveData into Compose State so this screen recomposes on change;
    // isLoading and presetDisplayName are later read with !!, so both must hold a value when the
    // screen composes.
    val isLoading = model.isLoading.observeAsState()
    val selectedPresetName = model.selectedPresetName.observeAsState()
    val showCustomNotAllowed = model.showCustomNotAllowed.observeAsState()
    val presetDisplayName = model.presetDisplayName.observeAsState()

    // Show not streaming dialog if needed
    if (showCustomNotAllowed.value == true) {
        val notStreamingEq = context.getString(R.string.not_streaming_audio_eq_message)
        // This runs during composition, so it is invoked on every recomposition while
        // showCustomNotAllowed stays true.
        EqualizerDialogs.showNotStreamingDialog(context, model, notStreamingEq)
    }

    // System back does the same as the toolbar's back arrow: it clears isLoading before popping,
    // so edit mode is turned off on both paths.
    BackHandler {
        model.isLoading.value = false
        backCallback?.popBackStack()
    }

    // The scope is cancelled when PresetEditor leaves composition, so work launched by
    // trackCustomSelection does not outlive the screen.
    val scope = rememberCoroutineScope()

    // ButtonBar slots; the reset icon is composed only while isLoading is true, and tapping it
    // runs RevertPresetAction with the logger and model.
    val actions = listOf<@Composable () -> Unit>(
        {
            if (isLoading.value!!) {
                IconButton(
                    iconDrawable = ContextCompat.getDrawable(context, R.drawable.ic_reset)!!,
                    contentDescription = stringResource(R.string.accessibility_revert_changes),
                    onClick = RevertPresetAction(analyticsHandler, model)
                )
            }
        }
    )

    Column {
        ButtonBar(
            title = presetDisplayName.value!!,
            onBack = {
                model.isLoading.value = false
                backCallback?.popBackStack()
            },
            buttons = actions
        )

        PresetStatusMessages(
            context,
            model,
            isLoading,
            requireView,
            presetDisplayName
        )

        // The two conditions below are exact complements, so exactly one button group shows: a
        // predefined name or a null selection gives Create Preset, anything else gives Save
        // Changes and Edit Name.
        val presetName = presetDisplayName.value!!

        // Show "Create Preset" button for predefined or unselected presets
        if (model.isPredefinedPreset(presetName) || selectedPresetName.value == null) {
            // Enabled while editing, or when the display name equals the localized custom string,
            // even if not editing.
            outlinedButton(
                text = stringResource(R.string.create_preset),
                onClick = {
                    EqualizerDialogs.trackCustomSelection(
                        context,
                        analyticsHandler,
                        model,
                        scope,
                        backCallback,
                        false
                    )
                },
                enabled = isLoading.value!! || presetDisplayName.value == stringResource(R.string.custom),
                modifier = Modifier.padding(horizontal = 25.dp)
            )
        }

        // Show "Save Changes" and "Edit Name" buttons for custom presets
        if (!model.isPredefinedPreset(presetName) && selectedPresetName.value != null) {
            // Enabled only while isLoading is true; it passes the current display name, false and
            // originalName to the confirm-changes destination.
            outlinedButton(
                text = stringResource(R.string.save_changes),
                onClick = {
                    val name = presetDisplayName.value!!
                    backCallback?.navigate(
                        EqualizerSettingsFragmentDirections.actionEqualizerSettingsFragmentToConfirmPresetChangesFragment(name, false, originalName)
                    )
                },
                enabled = isLoading.value!!,
                modifier = Modifier.padding(horizontal = 25.dp)
            )

            // Enabled only while isLoading is false, the opposite of Save Changes, so at most one
            // of the two is usable at a time.
            textButton(
                text = stringResource(R.string.edit_name),
                onClick = {
                    val name = presetDisplayName.value!!
                    backCallback?.navigate(
                        EqualizerSettingsFragmentDirections.actionEqualizerSettingsFragmentToEnterPresetNameFragment(name, false, selectedPresetName.value)
                    )
                },
                enabled = !isLoading.value!!,
                modifier = Modifier.padding(top = 25.dp)
            )
        }
    }
}

/**
 * Hosts the EqualizerView and keeps it in sync with the view model whenever no edit or dialog is
 * active, then shows one snackbar per raised dialog flag and lowers that flag.
 */
@Composable
fun PresetStatusMessages(
    context: Context,
    musicProcessingViewModel: MusicProcessingViewModel,
    isEditing: State<Boolean?>,
    requireView: View,
    selectedPresetName: State<String?>
) {
    val presetCreatedMessage = stringResource(R.string.preset_created_message)
    val presetSavedMessage = context.getString(R.string.preset_saved_message)
    // The saved message is built from the current display name, passed under the key presetName.
    val presetSavedMessageString = StringFormatter.format(
        presetSavedMessage,
        mapOf("presetName" to selectedPresetName.value.toString())
    )
    val presetEditedMessage = stringResource(R.string.preset_edited_message)

    // The factory runs once to create the view; update runs after creation and again whenever
    // State read inside it changes.
    AndroidView(
        factory = BandViewFactory, // wrap the Context in our Custom View
        modifier = Modifier
            .height(350.dp)
            .padding(25.dp, 50.dp, 25.dp, 50.dp),
        update = { eqView: EqualizerView ->

            if (!isEditing.value!!) {
                // When not editing, every band stops tracking progress and has its paired view
                // hidden; only bands still marked as editing are cleared and redrawn.
                for ((_, bandViewPair) in eqView.bandViews) {
                    bandViewPair.first.shouldTrackProgress = false
                    if (bandViewPair.first.editing) {
                        "reset called for Band ${bandViewPair.first.id}"
                        bandViewPair.first.editing = false
                        bandViewPair.first.invalidate()
                    }
                    bandViewPair.second.visibility = View.INVISIBLE
                }
            }

            // Skip update if editing or various dialogs are visible
            if (!isEditing.value!! &&
                musicProcessingViewModel.showPresetDialog.value != true &&
                musicProcessingViewModel.showSaveDialog.value != true &&
                musicProcessingViewModel.showDeleteDialog.value != true
            ) {

                // Attach the view model to the EqualizerView
                eqView.setVM(musicProcessingViewModel)

                // Apply the band list while the rename dialog is shown, otherwise the user bands
                if (eqView.viewModel?.showRenameDialog?.value == true) {
                    // While renaming, the view model's full band list is applied; converting it to
                    // a Set collapses duplicate entries.
                    val bands = eqView.viewModel?.bandList?.value?.toSet()
                    eqView.applyBandInfo(bands)
                } else {
                    // Otherwise the user's bands from uiState are applied, which may be null if
                    // uiState has no value.
                    val bands = eqView.viewModel?.uiState?.value?.userBands
                    eqView.applyBandInfo(bands)
                }
                // The applied user bands are reported back to the view model, but only when both
                // uiState and its userBands are non-null.
                musicProcessingViewModel.uiState.value?.userBands?.let {
                    musicProcessingViewModel.onUserSetConfiguration(bands = it)
                }
            }
        }
    )


    // Display snackbars when dialogs trigger
    if (musicProcessingViewModel.showPresetDialog.value == true) {
        // The flag is lowered right after showing, so the snackbar appears once; lowering it also
        // lets the AndroidView update above run again.
        SnackbarHelper.showSuccess(requireView, presetCreatedMessage)
        musicProcessingViewModel.showPresetDialog.value = false
    }

    if (musicProcessingViewModel.showDeleteDialog.value == true) {
        // showDeleteDialog is paired with the edited message, not a delete-specific one.
        SnackbarHelper.showSuccess(requireView, presetEditedMessage)
        musicProcessingViewModel.showDeleteDialog.value = false
    }

    if (musicProcessingViewModel.showSaveDialog.value == true) {
        // presetSavedMessageString is computed from the display name at this composition.
        SnackbarHelper.showSuccess(requireView, presetSavedMessageString.toString())
        musicProcessingViewModel.showSaveDialog.value = false
    }
}

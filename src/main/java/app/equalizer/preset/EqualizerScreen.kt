/*
 * Builds the Compose equalizer screen: a back bar, a header card for the active preset, and a
 * scrolling body listing predefined presets followed by user-made custom presets. Every part reads
 * the same MusicProcessingViewModel and observes selectedPresetName through LiveData, so choosing
 * a preset in either list changes what the header shows and which list row is highlighted.
 * Adjusting and renaming leave the screen through the NavController, while deletion goes through
 * EditPresetViewModel after a confirmation dialog. The custom list's edit, select and
 * dismissed-delete paths reset the shared userSetDraft, and selecting a custom preset is refused
 * unless the equalizer is enabled.
 */
package app.equalizer.preset

import app.theme.ThemeAccessor
import android.view.View
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.analytics.AnalyticsLogger
import com.soldelor.oblalin.R
import com.soldelor.oblalin.ui.custom.OblalinDialogBuilder
import com.soldelor.oblalin.ui.equalizer.EditPresetViewModel
import com.soldelor.oblalin.ui.equalizer.MusicProcessingViewModel
import app.feedback.SnackbarHelper
import com.soldelor.oblalin.repository.musicprocessing.PredefinedPresets
import app.consent.PairSender
import app.consent.AlertDialogUtil
import app.battery.EqualizerSwitch
import app.battery.PrimaryButton
import app.battery.TitledCard
import androidx.navigation.NavController
import app.ui.toolbar.backBar
import app.checklist.SelectableItemsList
import app.checklist.SwipeableItemsList
import app.checklist.PresetActionItem
import app.checklist.SwipeActions
import app.lazy.LazyItemInfo

/**
 * Header card that shows the active preset's name next to the equalizer switch. Its adjust button
 * either opens the settings editor or, for the locked preset, explains why it cannot be edited.
 */
@Composable
fun PresetHeader(
    model: MusicProcessingViewModel,
    analytics: AnalyticsLogger?,
    navigator: NavController?,
    bluetoothAddress: String
){
    val context = LocalContext.current
    // A null selection means no named preset is active, and the title below renders that case as
    // the custom label.
    val selectedPreset by model.selectedPresetName.observeAsState()
    val presetDisplayName by model.presetDisplayName.observeAsState()

    // A locked preset gets its own button colors and a lock icon
    val buttonColors = if (selectedPreset == "IMMERSE") {
        ButtonDefaults.buttonColors(backgroundColor = ThemeAccessor.colorScheme.secondary)
    } else null

    Box(
        modifier = Modifier.padding(horizontal = 20.dp).semantics(mergeDescendants = true) { }
    ) {
        Column(
            modifier = Modifier
                .defaultMinSize(minHeight = 80.dp)
                .background(ThemeAccessor.colorScheme.cardBackground, RoundedCornerShape(12.dp))
                .padding(20.dp),
            verticalArrangement = Arrangement.Center
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // buttonColors is non-null only for the locked preset, so it also serves as the
                // flag for drawing the lock icon.
                if (buttonColors != null) {
                    Image(
                        painter = painterResource(R.drawable.ic_lock_dark),
                        contentDescription = null,
                        modifier = Modifier.size(12.dp, 16.dp)
                    )
                    Spacer(Modifier.defaultMinSize(minWidth = 9.dp))
                }

                // Example: a null selection shows the custom string, while a selection whose
                // display name has not been observed yet shows an empty title.
                val displayText = if (selectedPreset == null) stringResource(R.string.custom) else (presetDisplayName ?: "")
                Text(
                    text = displayText,
                    modifier = Modifier.weight(1f),
                    style = ThemeAccessor.typography.subtitle
                )
                EqualizerSwitch(model)
            }

            Spacer(modifier = Modifier.height(12.dp))

            PrimaryButton(
                stringResource(R.string.adjust_eq),
                {
                    // Re-applies the current selection through selectPreset before reading it
                    // back. With no selection nothing is re-applied and presetId is null, so the
                    // else branch navigates.
                    model.selectedPresetName.value?.let { model.selectPreset(it) }
                    val presetId = model.selectedPresetName.value
                    if (presetId == "IMMERSE") {
                        // The locked preset opens no editor; while the equalizer is on, explain why
                        if (model.uiState.value?.eqEnabled == true) {
                            AlertDialogUtil.showDialog(
                                OblalinDialogBuilder(context, R.style.oblalinAlertDialog)
                                    .apply {
                                        createTitleView(context.getString(R.string.preset_not_editable))
                                        setMessage(context.getString(R.string.bss_preset_not_editable_message))
                                    },
                                OblalinDialogBuilder.DialogButton(
                                    context.getString(R.string.got_it),
                                    OblalinDialogBuilder.ButtonStyle.FILLED,
                                    {}
                                )
                            )
                        }
                    } else {
                        // Passes the observed selectedPreset, which may be null, to the settings
                        // destination along with the device address.
                        navigator?.navigate(
                            EqualizerFragmentDirections.actionEqualizerFragmentToEqualizerSettingsFragment(bluetoothAddress, selectedPreset)
                        )
                    }
                },
                colors = buttonColors
            )
        }
    }
}

/**
 * Custom preset card that lists user presets with swipe actions for edit and delete, plus
 * accessibility menu entries for the same actions. It shows an empty-state message instead when
 * there are no presets.
 */
@Composable
fun CustomPresetSection(
    model: MusicProcessingViewModel,
    editPresetViewModel: EditPresetViewModel,
    analytics: AnalyticsLogger?,
    navigator: NavController?,
    view: View
){
    val customPresets by model.customPresets.observeAsState()
    val selectedPresetName by model.selectedPresetName.observeAsState()
    val showDeleteDialog = model.showDeleteDialog
    val context = LocalContext.current

    // Preset id to list item, sharing the items of the list below
    val customData = LinkedHashMap<String, LazyItemInfo>()
    val customItemsList = (customPresets ?: emptyList()).map {
        val item = LazyItemInfo(it.name)
        customData[it.presetId.toString()] = item
        item
    }

    // Keyed on both the selection and the list, so the highlight is recomputed when either
    // changes. The value is null when nothing is selected or when the selected id is not a custom
    // preset id.
    val selectedCustomPresetItem = remember(selectedPresetName, customPresets) {
        mutableStateOf(selectedPresetName?.let { customData[it] })
    }
    val deviceSettings = model.userSetDraft

    // The flag is cleared right after the snackbar is shown, so later recompositions do not show
    // it again.
    if (showDeleteDialog.value) {
        SnackbarHelper.showSuccess(view, context.getString(R.string.preset_edited_message))
        model.showDeleteDialog.value = false
    }

    // function type that accepts an Int parameter to represent the index of the custom preset recycler view list
    val onDeleteCallback: (Int) -> Unit = {
            index->
        val presetToDelete = customPresets?.get(index)
        if(presetToDelete != null) {
            // The index refers to customPresets, which has the same order as customItemsList. The
            // preset is deleted only from the Delete button, and dismissing the dialog resets the
            // user draft through the dismiss listener.
            OblalinDialogBuilder(context, R.style.oblalinAlertDialog)
                .apply {
                    createTitleView(context.getString(R.string.preset_deletion_popup_title))
                    setMessage(R.string.preset_deletion_popup_description)
                    addButtons(
                        OblalinDialogBuilder.DialogButton(
                            context.getString(R.string.delete),
                            OblalinDialogBuilder.ButtonStyle.FILLED,
                            {
                                // deletePreset also receives the main model, the context and the
                                // view, so it can update shared state and give feedback.
                                editPresetViewModel.deletePreset(presetToDelete, model, context, view)
                            }
                        ),
                        OblalinDialogBuilder.DialogButton(
                            context.getString(R.string.cancel),
                            OblalinDialogBuilder.ButtonStyle.TEXT,
                            {}
                        )
                    )
                    setOnDismissListener { model.resetUserSetDraft() }
                }
                .create()
                .show()
        }
    }

    // function type that accepts an Int parameter to represent the index of the custom preset recycler view list
    val onEditCallback: (Int) -> Unit = {
            index->
        val presetToEdit = customPresets?.get(index)
        if(presetToEdit != null) {
            // Opens the rename screen with the preset's current name, a false flag and its id as a
            // string. The draft is reset afterwards even when the index resolves to no preset.
            navigator?.navigate(
                EqualizerFragmentDirections.actionEqualizerFragmentToUpdatePresetNameFragment(
                    presetToEdit.name,
                    false,
                    presetToEdit.presetId.toString()
                )
            )
        }
        deviceSettings.reset()
    }

    // function type that accepts an Int parameter to represent the index of the custom preset recycler view list
    val onSelect: (Int) -> Unit = {
            index->
        if(model.uiState.value?.eqEnabled == true) {
            analytics?.let { PairSender.sendPair("selection", "CustomPreset", it, "EQ_000_Equalizer") }
            val presetToSelect = customPresets?.get(index)
            if(presetToSelect != null) {
                // Custom ids are converted to strings here just as they are for the customData
                // keys, so after this selection the matching row is highlighted on the next
                // composition.
                model.selectPreset(presetToSelect.presetId.toString())
            }
            deviceSettings.reset()
        }
        else{
            // With the equalizer off, selection is refused: the model's showCustomNotAllowed flag
            // is raised, no analytics pair is sent and the draft is left as it is.
            model.showCustomNotAllowed.value = true
        }
    }

    TitledCard(stringResource(R.string.custom_presets)) {
        // The empty branch covers both a null and an empty customPresets list.
        if(customItemsList.isEmpty()){
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_information),
                    contentDescription = null,
                    modifier = Modifier.padding(start = 20.dp),
                    alignment = Alignment.TopStart
                )
                Text(
                    text = stringResource(R.string.custom_presets_empty_list_message),
                    modifier = Modifier.padding(20.dp),
                    style = ThemeAccessor.typography.body
                )
            }
        }
        else {
            val selectedItem = selectedCustomPresetItem.value
            val customSelectAccessibility = stringResource(R.string.accessibility_select_custom_preset_click_action)
            val editButtonAccessibility = stringResource(R.string.accessibility_edit_custom_preset)
            // Edit and delete are separate single-action lists handed to SwipeActions. Each is
            // bound to the same index callback as its matching menu entry below.
            val editActions = listOf(
                PresetActionItem(
                    R.drawable.ic_pencil,
                    true,
                    R.color.primary_color_two,
                    R.color.primary_color_one,
                    editButtonAccessibility,
                    onEditCallback
                )
            )
            val deleteButtonAccessibility = stringResource(R.string.accessibility_remove_custom_preset)
            val deleteActions = listOf(
                PresetActionItem(
                    R.drawable.ic_trash,
                    true,
                    R.color.belkin_audio_red,
                    R.color.primary_color_one,
                    deleteButtonAccessibility,
                    onDeleteCallback
                )
            )

            val menuItem1Accessibility = Pair(stringResource(R.string.accessibility_remove_custom_preset), onDeleteCallback)
            val menuItem2Accessibility = Pair(stringResource(R.string.accessibility_edit_custom_preset), onEditCallback)
            // The menu entries are ordered remove, edit, select, and each pairs a spoken label
            // with the index callback it runs.
            val menuItem3Accessibility = Pair(stringResource(R.string.accessibility_select_custom_preset_click_action), onSelect)

            val accessibility = SwipeActions(
                editActions,
                deleteActions,
                onEditCallback,
                onDeleteCallback,
                listOf(menuItem1Accessibility, menuItem2Accessibility, menuItem3Accessibility)
            )

            // Wraps onSelect as the list's item click handler
            val cachedOnSelect = remember(onSelect) { PresetSelectionHandler(onSelect) }

            // selectedItem is passed as null when the selection is not a custom preset.
            SwipeableItemsList(
                itemList = customItemsList,
                accessibility = accessibility,
                showWarning = false,
                deviceSettings = deviceSettings,
                selectedMenuItem = selectedItem,
                clickActionLabel = customSelectAccessibility,
                onSelect = cachedOnSelect,
            )
        }
    }
}

/**
 * Predefined preset card built from PredefinedPresets.names, where each entry pairs a preset id
 * with a string resource for its label.
 */
@Composable
fun BelkinPresetSection(model: MusicProcessingViewModel, analytics: AnalyticsLogger?){
    // List item to (preset id, name resource)
    val equalizerData = LinkedHashMap<LazyItemInfo, Pair<String, Int>>()
    val selectedPresetName by model.selectedPresetName.observeAsState()

    // equalizerData is still empty at this point, so the initial value is always the placeholder
    // LazyItemInfo("") item. The real match is assigned by the loop below.
    val selectedBelkinPresetItem = remember(selectedPresetName){
        mutableStateOf(
            equalizerData.filterValues { it.first == selectedPresetName ?: "" }
                .ifEmpty { mapOf(LazyItemInfo("") to Pair("", 0)) }.keys.first()
        )
    }

    // Runs on every composition: it fills equalizerData and, when an entry's id equals the
    // selection, overwrites the remembered state with that entry's item. Example: a selected
    // custom preset id matches no entry, so the placeholder remains selected here.
    val equalizerItemsList = PredefinedPresets.names.map {
        val item = LazyItemInfo(stringResource(it.second))
        equalizerData[item] = it
        if (it.first == selectedPresetName) {
            selectedBelkinPresetItem.value = item
        }
        item
    }

    TitledCard(stringResource(R.string.belkin_presets)) {
        Row(modifier = Modifier.padding(horizontal = 20.dp)) {
            SelectableItemsList(
                itemList = equalizerItemsList,
                showCheckbox = false,
                clickActionLabel = stringResource(R.string.accessibility_select_preset_click_action),
                selectedMenuItem = selectedBelkinPresetItem.value,
                onSelect = PresetSelectionAnalyticsHandler(model, equalizerData, analytics),
            )
        }
    }
}

/**
 * Screen entry point. The model defaults to a Compose-scoped viewModel(), while the other
 * collaborators are passed in by the caller.
 */
@Composable
fun EqualizerScreen(
        model: MusicProcessingViewModel = viewModel(),
        editPresetViewModel: EditPresetViewModel,
        analytics: AnalyticsLogger?,
        navigator: NavController?,
        view: View,
        bluetoothAddress: String
    ) {

        // Clears the save-dialog flag on each composition of the screen.
        model.showSaveDialog.value = false

        Column(modifier = Modifier.fillMaxSize()
            .background(ThemeAccessor.colorScheme.background)
        ) {
            // Back pops the NavController stack, and nothing happens when navigator is null.
            val onBackClick: () -> Unit = {
                navigator?.popBackStack()
            }

            backBar(stringResource(R.string.equalizer), onBackClick)

            Spacer(modifier = Modifier.height(20.dp))

            // Composite Header
            PresetHeader(model, analytics, navigator, bluetoothAddress)

            Spacer(modifier = Modifier.height(20.dp))

            // Composite body
            EqualizerContent(model, editPresetViewModel, analytics, navigator, view)
        }

}

@Composable
fun EqualizerContent(
        model: MusicProcessingViewModel,
        editPresetViewModel: EditPresetViewModel,
        analytics: AnalyticsLogger?,
        navigator: NavController?,
        view: View
    ) {

        // Only this body scrolls, so the back bar and header stay fixed above it. Predefined
        // presets are listed first, then custom presets.
        Column(modifier = Modifier
            .verticalScroll(rememberScrollState())
            .fillMaxWidth()
            .padding(bottom = 32.dp)
        ) {
            BelkinPresetSection(model, analytics)
            CustomPresetSection(model, editPresetViewModel, analytics, navigator, view)
        }

}

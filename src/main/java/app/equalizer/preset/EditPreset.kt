/*
 * Builds the screen for naming a new custom preset or renaming an existing one. The header text
 * depends on isNewPreset. The edited text lives in nameState, while musicViewModel.presetNameInput
 * carries error text shown in the field and is cleared by Save, Cancel and the clear icon. Save
 * and Cancel both log an analytics event through logPresetEvent. Save then validates and stores
 * the name on Dispatchers.IO, and Cancel pops the back stack. savePreset rejects names over 30
 * characters, accepts an unchanged name, and shows a duplicate error when another custom preset
 * already has the name.
 */
package app.equalizer.preset

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.analytics.AnalyticsLogger
import app.theme.AppTheme
import app.theme.ThemeAccessor
import app.battery.CharLimitTextField
import app.battery.PrimaryButton
import app.battery.SecondaryButton
import com.soldelor.oblalin.R
import com.soldelor.oblalin.ui.equalizer.EditPresetViewModel
import com.soldelor.oblalin.ui.equalizer.MusicProcessingViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun EditPresetScreen(
    musicViewModel: MusicProcessingViewModel = viewModel(),
    editViewModel: EditPresetViewModel = viewModel(),
    callback: androidx.navigation.NavController? = null,
    eventTracker: AnalyticsLogger? = null,
    updatePresetNavArgs: UpdatePresetNameFragmentArgs
) {
    val presetName = updatePresetNavArgs.presetName
    val inputState = musicViewModel.presetNameInput
    val ctx = LocalContext.current
    val coroScope = rememberCoroutineScope()
    // rememberSaveable keeps the typed name across configuration changes, and its initial value is
    // only the navigation argument.
    val nameState = rememberSaveable { mutableStateOf(presetName) }
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusRequester = FocusRequester()
    val focusManager = LocalFocusManager.current
    // Records the name the screen opened with, which savePreset compares against to spot an
    // unchanged name.
    editViewModel.presetNameLiveData.value = presetName
    editViewModel.presetName = presetName

    Column(
        modifier = Modifier
            .padding(horizontal = 20.dp, vertical = 32.dp)
    ) {
        Column(
            modifier = Modifier.padding(bottom = 20.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(
                    if (updatePresetNavArgs.isNewPreset) R.string.create_custom_preset
                    else R.string.edit_preset_name
                ),
                modifier = Modifier.focusable(true),
                style = AppTheme.typography.headline
            )
            // The 30 passed here matches the length limit that savePreset and logPresetEvent
            // check; the second argument is the presetNameInput text, where error messages are
            // written.
            CharLimitTextField(
                readPresetName(nameState),
                inputState.value,
                { nameState.value = it },
                true,
                30,
                false,
                2,
                Modifier
                    .padding(top = 32.dp)
                    .focusable(true),
                Modifier.focusRequester(focusRequester),
                KeyboardOptions.Default.copy(keyboardType = KeyboardType.Text, imeAction = ImeAction.Done),
                KeyboardActions(onDone = {
                    keyboardController?.hide()
                    focusManager.clearFocus()
                }),
                {
                    // The clear button is only shown while there is text to clear
                    if (readNameState(nameState).length > 0) {
                        // ClearTextAction is itself a () -> Unit, so the instance is passed
                        // directly as the click handler.
                        Icon(
                            painter = painterResource(R.drawable.ic_clear_text),
                            contentDescription = stringResource(R.string.accessibility_clear_text),
                            modifier = Modifier
                                .clip(RoundedCornerShape(24))
                                .clickable(
                                    onClick = ClearTextAction(musicViewModel, keyboardController, focusRequester, nameState)
                                )
                                .padding(10.dp)
                        )
                    }
                },
                {}
            )
        }

        Column(
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            PrimaryButton(
                stringResource(R.string.save),
                {
                    // Logging runs before presetNameInput is cleared and the save starts, so it
                    // reports the name as typed.
                    logPresetEvent(
                        "Save",
                        readNameState(nameState),
                        eventTracker,
                        updatePresetNavArgs,
                        coroScope,
                        musicViewModel
                    )
                    // Clears any earlier error text before the save runs; savePreset may write a
                    // new one.
                    inputState.value = ""
                    // The save is launched on Dispatchers.IO and is not awaited, so the click
                    // handler returns straight away.
                    coroScope.launch(Dispatchers.IO) {
                        // Checks the name, then creates or renames the preset and goes back.
                        saveChangesLaunchCoroutine(ctx, readNameState(nameState), coroScope, musicViewModel, editViewModel, updatePresetNavArgs, callback)
                    }
                },
                readPresetName(nameState).length > 0
            )
            SecondaryButton(
                stringResource(R.string.cancel),
                {
                    // Clears any error text so it does not carry over to the next time the field
                    // is shown.
                    inputState.value = ""
                    logPresetEvent(
                        "Cancel",
                        readNameState(nameState),
                        eventTracker,
                        updatePresetNavArgs,
                        coroScope,
                        musicViewModel
                    )
                    // With a null controller, Cancel logs the event but the screen stays where it
                    // is.
                    callback?.popBackStack()
                }
            )
        }
    }
}

/**
 * readPresetName and readNameState both return state.value and are interchangeable.
 */
fun readPresetName(state: MutableState<String>): String =
    state.value

fun readNameState(state: MutableState<String>): String =
    state.value

fun logPresetEvent(
    action: String,
    presetName: String,
    eventTracker: AnalyticsLogger?,
    updatePresetNavArgs: UpdatePresetNameFragmentArgs,
    coroScope: CoroutineScope,
    musicViewModel: MusicProcessingViewModel
) {
    // This mutable holder is shared with the launched coroutine, and errorCustomPreset takes
    // whatever its element holds when the map is built, "0" by default.
    val duplicateState = Ref.ObjectRef<String>()
    duplicateState.element = "0"
    coroScope.launch(Dispatchers.IO) {
        fireAnalyticsCoroutine(duplicateState, musicViewModel, presetName)
    }
    // With no tracker the parameter map is never built, though the coroutine above is still
    // launched.
    if (eventTracker != null) {
        // For example, the Save path on a new preset logs "EQ_001_Create_Custom", and any other
        // preset logs "EQ_002_Edit_Preset_Modal".
        val eventId = if (updatePresetNavArgs.isNewPreset) "EQ_001_Create_Custom" else "EQ_002_Edit_Preset_Modal"
        // A 31-character name gives "0" here, and a name of 30 or fewer characters gives "1".
        val charError = if (presetName.length > 30) "0" else "1"
        val predefinedError = if (!musicViewModel.isPredefinedPreset(presetName)) "1" else "0"
        // The slider values are read from bandGains using the keys 150, 400, 1100, 3100 and 8000,
        // each turned into a string.
        val paramsMap = mapOf(
            "selection" to action,
            "finalName" to presetName,
            "errorCharacter" to charError,
            "errorBelkinPreset" to predefinedError,
            "errorCustomPreset" to duplicateState.element,
            "slider1Value" to musicViewModel.bandGains[150].toString(),
            "slider2Value" to musicViewModel.bandGains[400].toString(),
            "slider3Value" to musicViewModel.bandGains[1100].toString(),
            "slider4Value" to musicViewModel.bandGains[3100].toString(),
            "slider5Value" to musicViewModel.bandGains[8000].toString()
        )
        eventTracker.logEvent(eventId, paramsMap)
    }
}

// Names over 30 characters set an error; an unchanged name or one without a clashing custom preset completes via onSaved
suspend fun savePreset(
    ctx: Context,
    presetName: String,
    coroScope: CoroutineScope,
    musicViewModel: MusicProcessingViewModel,
    editViewModel: EditPresetViewModel,
    onSaved: () -> Unit
) {
    // The error text goes into presetNameInput, which the text field receives as its input value.
    if (presetName.length > 30) {
        musicViewModel.presetNameInput.value = ctx.getString(R.string.preset_name_length_error_message)
        return
    }
    // presetNameLiveData holds the name the screen opened with, so saving without edits calls
    // onSaved without the duplicate lookup.
    if (editViewModel.presetNameLiveData.value == presetName) {
        onSaved()
        return
    }
    if (musicViewModel.containsCustomPresetWithName(presetName)) {
        // The duplicate error is shown on the main dispatcher, and in this branch onSaved is never
        // called, so the screen stays open.
        coroScope.launch(Dispatchers.Main) {
            showDuplicateErrorCoroutine(musicViewModel, ctx)
        }
    } else {
        onSaved()
    }
}

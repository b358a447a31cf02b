/*
 * Renders a form for renaming the selected device, seeded with its current name and held in one
 * saveable text state. The text field, its clear icon and the Save check all share that state.
 * Save calls the view model's rename with the device's Bluetooth address and then pops back.
 * Cancel only pops back.
 */
package app.rename

import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.battery.CharLimitTextField
import app.battery.PrimaryButton
import app.battery.SecondaryButton
import app.theme.AppTheme
import app.theme.ThemeAccessor
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import com.soldelor.oblalin.R
import com.soldelor.oblalin.ui.dashboard.DeviceDashboardViewModel
import androidx.navigation.NavController

/**
 * The view model comes from the current ViewModelStoreOwner, with IllegalStateException when none
 * exists. A null navController makes both buttons' navigation a no-op.
 */
@Composable
fun EditDeviceNameScreen(
    model: DeviceDashboardViewModel = viewModel(
        DeviceDashboardViewModel::class.java,
        LocalViewModelStoreOwner.current ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"),
        null,
        null,
    ),
    navController: NavController? = null,
) {
    val selectedDevice = model.selectedDevice.value
    // With no selected device or a null name, the start text is empty. This value is recomputed on
    // each recomposition as Save's baseline.
    val initialName = selectedDevice?.name ?: ""
    // The initial value only seeds the state on first composition. Afterwards the typed text
    // survives recomposition and saved-state restore, even if the selected device changes.
    val nameState = rememberSaveable { mutableStateOf(initialName) }

    val keyboard = LocalSoftwareKeyboardController.current
    // The same requester is attached to the field and given to the clear action, which lets
    // clearing move focus back in.
    val focus = FocusRequester()
    val focusManager = LocalFocusManager.current

    Column(
        modifier = Modifier.padding(horizontal = 20.dp, vertical = 32.dp),
    ) {
        Column(
            modifier = Modifier.padding(bottom = 20.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = stringResource(id = R.string.edit_device_name),
                modifier = Modifier.focusable(true),
                style = AppTheme.typography.title,
            )

            // Typing writes straight into nameState, so the clear icon and Save button react to
            // every edit.
            CharLimitTextField(
                readName(nameState),
                null,
                { nameState.value = it },
                true,
                30,
                false,
                2,
                Modifier.padding(top = 32.dp).focusable(true),
                Modifier.focusRequester(focus),
                KeyboardOptions.Default.copy(keyboardType = KeyboardType.Text, imeAction = ImeAction.Done),
                KeyboardActions(onDone = {
                    keyboard?.hide()
                    focusManager.clearFocus()
                }),
                {
                    // Clear button is only shown while there is text to clear
                    if (nameState.value.isNotEmpty()) {
                        // Clicking clears the text, which makes the condition above false and
                        // removes this icon.
                        Icon(
                            painter = painterResource(id = R.drawable.ic_clear_text),
                            contentDescription = stringResource(id = R.string.accessibility_clear_text),
                            modifier = Modifier
                                .clip(RoundedCornerShape(24))
                                .clickable(onClick = ClearNameAction(keyboard, focus, nameState))
                                .padding(10.dp),
                        )
                    }
                },
            )
        }
        Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
            // Enabled only for a changed, non-empty text. If the start is Kitchen, then Kitchen or
            // empty keep it disabled, while Den enables it.
            PrimaryButton(
                stringResource(R.string.save),
                {
                    // The device is re-read at click time, not taken from composition.
                    val device = model.selectedDevice.value
                    if (device != null) {
                        val deviceId = device.bluetoothAddress
                        // With no device or no Bluetooth address, the click does nothing and the
                        // screen stays.
                        if (deviceId != null) {
                            model.renameDevice(deviceId, nameState.value)
                            navController?.popBackStack()
                        }
                    }
                },
                readName(nameState) != initialName && nameState.value.isNotEmpty(),
            )
            SecondaryButton(stringResource(R.string.cancel)) {
                navController?.popBackStack()
            }
        }
    }
}

fun readName(state: MutableState<String>): String = state.value

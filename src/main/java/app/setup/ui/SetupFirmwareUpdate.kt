/*
 * Shows the setup step where the user picks automatic firmware updates for the device held by the
 * setup view model, then starts the update. The switch state lives in setupViewModel.scanning: the
 * switch flips it, the hint text reads it, and the Next button passes it to
 * firmwareUpdateViewModel.startUpdate. When an analytics logger is supplied, the toggle and Next
 * both report under one event name and are told apart by the "selection" parameter. When the
 * update job completes, the job is handed to a FailureHandler built from the fragment.
 */
package app.setup.ui

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.analytics.AnalyticsLogger
import app.battery.LabeledSwitch
import app.battery.filledButton
import app.consent.PairSender
import app.theme.ThemeAccessor
import app.ui.ModalBottomFragment
import com.soldelor.oblalin.R
import com.soldelor.oblalin.ui.firmware.FirmwareUpdateViewModel
import com.soldelor.oblalin.ui.setup.SetupViewModel

/**
 * Passing null for analyticsLogger turns off all analytics here, because every analytics call is
 * guarded with a safe call.
 */
@Composable
fun SetupFirmwareUpdateScreen(
    fragment: ModalBottomFragment,
    setupViewModel: SetupViewModel = viewModel(),
    firmwareUpdateViewModel: FirmwareUpdateViewModel = viewModel(),
    analyticsLogger: AnalyticsLogger? = null,
) {
    val device = setupViewModel.device

    Column(
        modifier = Modifier.padding(horizontal = 20.dp, vertical = 32.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // Shows an empty string when there is no device, because the null-safe chain ends in
        // orEmpty.
        Text(
            text = device?.deviceName.orEmpty(),
            modifier = Modifier
                .fillMaxWidth()
                .focusable(),
            textAlign = TextAlign.Center,
            style = ThemeAccessor.typography.body
        )

        // weight(1f) gives this scrolling block the height left over, so the Next button is placed
        // after it and long content scrolls here.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(top = 32.dp)
                .verticalScroll(rememberScrollState())
        ) {
            LabeledSwitch(
                label = stringResource(R.string.auto_updates),
                contentDescription = stringResource(R.string.setup_auto_update_description),
                checked = setupViewModel.scanning.value,
                onToggle = {
                    setupViewModel.scanning.value = !setupViewModel.scanning.value
                    analyticsLogger?.let {
                        // The state was already flipped above, so the new value is reported:
                        // turning the switch on sends "ToggleOn".
                        PairSender.sendPair(
                            "selection",
                            if (setupViewModel.scanning.value) "ToggleOn" else "ToggleOff",
                            it,
                            "ADD_022_Auto_Update_Toggle"
                        )
                    }
                }
            )

            // The settings hint is shown only while the switch is on.
            if (setupViewModel.scanning.value) {
                Text(
                    text = stringResource(R.string.you_can_turn_this_off_in_apps_settings),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 16.dp)
                        .focusable(),
                    style = ThemeAccessor.typography.label,
                )
            }
        }

        // Logs the final switch choice, then starts the update with the device's classic MAC
        // address and the switch value. The address is empty when the device or its BLE info is
        // null. The returned job's completion is passed to FailureHandler.
        filledButton(
            text = stringResource(R.string.next),
            onClick = {
                val macAddress = device?.bleDeviceInfo?.classicMacAddress.orEmpty()
                analyticsLogger?.logEvent(
                    eventName = "ADD_022_Auto_Update_Toggle",
                    params = mapOf(
                        "selection" to "Next",
                        "finalStatus" to setupViewModel.scanning.value.let { isEnabled ->
                            if (isEnabled) "AutoUpdatesOn" else "AutoUpdatesOff"
                        }
                    )
                )
                firmwareUpdateViewModel.startUpdate(macAddress, setupViewModel.scanning.value).invokeOnCompletion(FailureHandler(fragment))
            },
            modifier = Modifier.padding(top = 8.dp)
        )
    }
}

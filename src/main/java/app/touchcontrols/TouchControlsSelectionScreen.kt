/*
 * Compose screen with one switch for the mute reminder tone. The switch's checked state comes from
 * viewModel.muteReminder. The screen leaves itself through navigateUp whenever the selected device
 * is not CONNECTED. Each tap logs an analytics event, then submits two tasks to TaskRunner: a
 * pair-value mute write, then a single-value request.
 */
package app.touchcontrols

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import app.analytics.AnalyticsLogger
import app.battery.LabeledSwitch
import app.locate.ConnectionState
import app.notify.SetPairValueTask
import app.notify.SetSingleValueTask
import app.ui.toolbar.backBar
import com.soldelor.oblalin.R
import com.soldelor.oblalin.ui.dashboard.DeviceDashboardViewModel
import com.soldelor.oblalin.ui.touchcontrols.TouchControlsViewModel
import device.info.TaskRunner
import earbud.control.SendMuteTask
import earbud.control.SendRequestTask

@Composable
fun TouchControlsSelectionScreen(
    backCallback: NavController?,
    viewModel: TouchControlsViewModel = viewModel(),
    deviceViewModel: DeviceDashboardViewModel = viewModel(),
    analyticsLogger: AnalyticsLogger? = null
) {
    // Observe mute notification state
    val muteNotificationEnabled by viewModel.muteReminder

    // Leave the screen when the device is no longer connected
    val currentDeviceInfo by deviceViewModel.selectedDevice.observeAsState()
    // Runs once each time the connected flag changes, including when no device is selected (null).
    LaunchedEffect(currentDeviceInfo?.state == ConnectionState.CONNECTED) {
        // The effect also fires on first composition. If no device is selected there, or the
        // device is disconnected, the screen navigates up at once.
        if (currentDeviceInfo?.state != ConnectionState.CONNECTED) {
            // With a null backCallback nothing happens, and the screen stays shown even when
            // disconnected.
            backCallback?.navigateUp()
        }
    }

    Column {
        // Top app bar
        backBar(
            title = stringResource(R.string.mute_unmute_call_title),
            onBack = { backCallback?.navigateUp() },
        )

        // Content section
        Row(
            modifier = Modifier
                .padding(top = 20.dp)
                .padding(horizontal = 20.dp)
        ) {
            // Mute notification settings
            LabeledSwitch(
                label = stringResource(R.string.mute_reminder_tone),
                checked = muteNotificationEnabled,
                contentDescription = stringResource(R.string.mute_reminder_tone_description),
            ) { isEnabled ->
                // Log analytics
                analyticsLogger?.logScreenEvent(
                    name = "Mute_selection",
                    screenName = "ECON_001_Mute_Tone",
                    params = mapOf(
                        "selection" to (if (isEnabled) "toggleOn" else "toggleOff")
                    )
                )

                // Update mute notification status by flipping the controller's current value
                val controller = viewModel.controller
                // The new value is taken from controller.muteReminderEnabled, not from isEnabled.
                // For example, if it is true the last argument is 0, and if it is false the last
                // argument is 1.
                val request = SetPairValueTask(controller.customV3Vendor, null, 0, if (controller.muteReminderEnabled.value) 0 else 1)
                // The mute write is submitted before the follow-up request. Whether the two tasks
                // finish in that order depends on TaskRunner.
                TaskRunner.run(task = SendMuteTask(controller, request))
                // The follow-up request always uses the fixed value 1, whichever way the switch
                // moved.
                val followUpRequest = SetSingleValueTask(controller.customV3Vendor, null, 1)
                TaskRunner.run(task = SendRequestTask(controller, followUpRequest))
            }
        }
    }
}

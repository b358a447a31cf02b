/*
 * Renders the firmware update settings page: a back bar that pops the navigation stack, and one
 * switch bound to the selected device's automatic update flag. The dashboard view model supplies
 * the device as observed state, and the firmware view model supplies the connectivity flags and
 * performs the change. Each toggle first sends analytics pairs and then asks the firmware view
 * model to store the flipped flag.
 */
package adapters

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.analytics.AnalyticsLogger
import app.battery.LabeledSwitch
import app.consent.PairSender
import app.ui.toolbar.BackBar
import com.soldelor.oblalin.R
import com.soldelor.oblalin.ui.dashboard.DeviceDashboardViewModel
import com.soldelor.oblalin.ui.firmware.FirmwareUpdateViewModel
import androidx.navigation.NavController

@Composable
fun FirmwareUpdateScreen(
    navController: NavController,
    deviceDashboardViewModel: DeviceDashboardViewModel = viewModel(),
    firmwareUpdateViewModel: FirmwareUpdateViewModel = viewModel(),
    analyticsHandler: AnalyticsLogger
) {
    // Observing as state recomposes the switch whenever the selected device changes; while no
    // device is selected the value is null and the switch shows off.
    val deviceInfo = deviceDashboardViewModel.selectedDevice.observeAsState()

    Column {
        BackBar(stringResource(R.string.settings_firmware_update), { navController.popBackStack() })
        Spacer(modifier = Modifier.height(45.dp))
        Row(modifier = Modifier.padding(horizontal = 20.dp)) {
            // The stored value is the inverse of the observed flag, not the isChecked argument,
            // and it is written after the analytics whatever the connectivity.
            LabeledSwitch(
                label = stringResource(R.string.auto_updates),
                checked = deviceInfo.value?.autoFWUpdate ?: false,
                contentDescription = stringResource(R.string.we_will_handle_this_in_background),
                onToggle = { isChecked ->
                    val analyticsState = if (deviceDashboardViewModel.selectedDevice.value?.autoFWUpdate == true) "ToggleOff" else "ToggleOn"
                    PairSender.sendPair("selection",analyticsState, analyticsHandler, "UPD_000_Firmware_Update_Auto")
                    if(firmwareUpdateViewModel.isInAirplane.value == true){
                        // Airplane mode is checked before the internet flag, so at most one extra
                        // event is sent, reporting the flag as it stood before this toggle.
                        val analyticsState = if((deviceDashboardViewModel.selectedDevice.value?.autoFWUpdate ?: false) == false ) "AutoOff" else "AutoOn"
                        PairSender.sendPair("selection",analyticsState, analyticsHandler, "UPD_000v_Airplane_Mode")
                    }else if (firmwareUpdateViewModel.isInternetAvailable.value == false){
                        // Reached only outside airplane mode when the internet flag is explicitly
                        // false; a null flag sends nothing.
                        val analyticsState = if((deviceDashboardViewModel.selectedDevice.value?.autoFWUpdate ?: false) == false) "AutoOff" else "AutoOn"
                        PairSender.sendPair("selection",analyticsState, analyticsHandler, "UPD_00v_No_Internet")
                    }
                    firmwareUpdateViewModel.setAutoUpdate(deviceInfo.value?.bluetoothAddress ?: "", !(deviceInfo.value?.autoFWUpdate ?: false))
                }
            )
        }
    }
}

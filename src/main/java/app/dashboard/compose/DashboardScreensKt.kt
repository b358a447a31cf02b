/*
 * Renders a device dashboard screen in Compose: a header row of two icon buttons, then the device
 * name next to live status content. DeviceScreen passes both view models down to DashboardContent,
 * which puts the firmware status indicator and the earbud battery levels in one row. Each
 * composable reads the view model's selectedDevice LiveData through observeAsState, so a new value
 * recomposes the parts that read it. Until that LiveData holds a value, the observed device is
 * null and is treated as not connected.
 */
package app.dashboard.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.accessibility.AccessibilityLabels
import app.battery.StatusIndicatorModel
import app.battery.showEarbudLevels
import app.battery.showStatusIndicator
import app.locate.ConnectionState
import app.theme.ThemeAccessor
import com.soldelor.oblalin.ui.dashboard.DeviceDashboardViewModel
import com.soldelor.oblalin.ui.firmware.FirmwareUpdateViewModel

@Composable
fun DeviceScreen(
    deviceName: String,
    viewModel: DeviceDashboardViewModel = viewModel(),
    firmwareModel: FirmwareUpdateViewModel = viewModel(),
    primaryAction: (() -> Unit)? = null,
    secondaryAction: (() -> Unit)? = null
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 23.dp)
                .padding(horizontal = 6.dp),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.Bottom
        ) {
            // Both callbacks are optional. With null the buttons still render, and a tap does
            // nothing.
            IconButton(onClick = { primaryAction?.invoke() }, content = DeviceListComposables.headerComposable)
            IconButton(onClick = { secondaryAction?.invoke() }, content = DeviceListComposables.settingsComposable)
        }
        Spacer(modifier = Modifier.height(6.dp))
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp)
        ) {
            // The accessibility description comes from AccessibilityLabels.forName applied to the
            // name, not from the raw displayed text.
            Text(
                text = deviceName,
                modifier = Modifier
                    .semantics { contentDescription = AccessibilityLabels.forName(deviceName) },
                style = ThemeAccessor.typography.title
            )
            Spacer(modifier = Modifier.height(13.dp))
            DashboardContent(
                viewModel = viewModel,
                firmwareModel = firmwareModel,
            )
        }
    }
}

@Composable
fun DashboardContent(
    viewModel: DeviceDashboardViewModel,
    firmwareModel: FirmwareUpdateViewModel
) {
    // This observation is used only to choose the row arrangement. The child composables observe
    // the same LiveData on their own.
    val deviceInfo by viewModel.selectedDevice.observeAsState()
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp),
        // Indicators are spread out only while the device is connected
        horizontalArrangement = if (listOf(ConnectionState.CONNECTED).contains(deviceInfo?.state)) {
            Arrangement.SpaceEvenly
        } else {
            // A null device, or any state other than CONNECTED, packs the indicators at the start
            // of the row.
            Arrangement.Start
        },
        verticalAlignment = Alignment.CenterVertically
    ) {
        FirmwareStateBinder(viewModel, firmwareModel)
        ConnectionStatus(viewModel)
    }

}

@Composable
fun FirmwareStateBinder(
    viewModel: DeviceDashboardViewModel,
    firmwareModel: FirmwareUpdateViewModel
) {
    // These are kept as State objects rather than delegated values, so StatusIndicatorModel gets
    // the State holders instead of snapshots of their current values.
    val deviceState = viewModel.selectedDevice.observeAsState()
    val fwState = firmwareModel.fwUpgrade.observeAsState()
    showStatusIndicator(
        statusIndicatorModel = StatusIndicatorModel(deviceState, fwUpdateStatus = fwState)
    )
}

@Composable
fun ConnectionStatus(viewModel: DeviceDashboardViewModel) {
    val deviceInfo by viewModel.selectedDevice.observeAsState()
    // A missing device falls back to level 0 on both sides, though the levels are drawn only while
    // connected.
    val earbudLevelLeft = deviceInfo?.batteryLevelLeft ?: 0
    val earbudLevelRight = deviceInfo?.batteryLevelRight ?: 0
    // For a null deviceInfo this comparison is false, so nothing is drawn here and the row holds
    // only the firmware indicator.
    if (deviceInfo?.state == ConnectionState.CONNECTED) {
        showEarbudLevels(
            left = earbudLevelLeft,
            right = earbudLevelRight
        )
    }
}

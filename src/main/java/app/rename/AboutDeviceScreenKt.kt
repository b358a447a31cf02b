/*
 * Builds an about-device screen in Jetpack Compose with a back bar, a scrollable list of device
 * info rows, and remove and reset buttons. The selected device from DeviceDashboardViewModel fills
 * the name, model, serial, address and firmware rows. That device and the firmware view model's
 * fwUpgrade state together drive the status row. Navigation goes through the optional
 * NavController, and when an AnalyticsLogger is passed, each back, remove and reset tap first
 * sends a selection pair tagged with the screen id.
 */
package app.rename

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.lifecycle.viewmodel.compose.viewModel
import app.analytics.AnalyticsLogger
import app.battery.NavigationIcon
import app.battery.StatusIndicatorModel
import app.battery.filledButton
import app.battery.textButton
import app.checklist.DeviceInfoList
import app.consent.sendPair
import app.listitem.DividerStyle
import app.infolist.InfoItem
import androidx.navigation.NavController
import app.locate.ConnectionState
import app.theme.ThemeAccessor
import app.ui.toolbar.BackBar
import com.soldelor.oblalin.R
import com.soldelor.oblalin.ui.dashboard.DeviceDashboardViewModel
import com.soldelor.oblalin.ui.firmware.FirmwareUpdateViewModel
import device.info.DeviceInfo
import device.info.itemClickable

@Composable
fun AboutDeviceScreen(
    navController: NavController? = null,
    deviceDashboardViewModel: DeviceDashboardViewModel = viewModel(),
    firmwareUpdateViewModel: FirmwareUpdateViewModel = viewModel(),
    onBack: AnalyticsLogger? = null
) {
    // Observing the LiveData makes the screen recompose whenever the selected device changes; with
    // no device selected the name row shows an empty value.
    val selectedDevice = deviceDashboardViewModel.selectedDevice.observeAsState()
    val deviceName = selectedDevice.value?.name ?: ""

    // The name row carries composable content that receives the item and the navigation controller
    val deviceNameItem = InfoItem(stringResource(R.string.device_name), deviceName).apply {
        // The lambda is assigned inside apply, so this refers to the InfoItem being built rather
        // than to the screen.
        onClick = { DeviceNameAction(this, navController) }
    }

    // This is a plain read, not a subscription, but it stays current because the observation above
    // triggers recomposition, which reads the value again.
    val device = deviceDashboardViewModel.selectedDevice.value
    val items = listOf(
        deviceNameItem,
        InfoItem(stringResource(R.string.model_number), device?.model),
        InfoItem(stringResource(R.string.serial_number), device?.serialNumber),
        InfoItem(
            stringResource(R.string.status),
            StatusIndicatorModel(
                deviceDashboardViewModel.selectedDevice.observeAsState(),
                firmwareUpdateViewModel.fwUpgrade.observeAsState()
            )
        ),
        InfoItem(stringResource(R.string.bluetooth_address), device?.bluetoothAddress),
        InfoItem(
            stringResource(R.string.firmware_version),
            DeviceInfo.normalizeVersion(device?.firmwareVersionNumber ?: "")
        ),
    )

    Column(
        modifier = Modifier
    ) {
        //TopBar
        AboutDeviceTopBar(onBack, navController)

        // weight(1f) gives this column the height left below the top bar, and SpaceBetween
        // separates the info list from the button block.
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .weight(1f)
                .fillMaxSize(),
            verticalArrangement = Arrangement.SpaceBetween
        ) {
            // List of info items
            InfoItemList(
                modifier = Modifier.padding(start = 20.dp, end = 20.dp).fillMaxSize(),
                items = items,
            )

            Spacer(Modifier.height(20.dp))

            // Other content like Remove/Reset device buttons
            AboutDeviceContent(onBack, navController,
                deviceDashboardViewModel = deviceDashboardViewModel,
                modifier = Modifier.padding(start = 20.dp, end = 20.dp, bottom = 32.dp),
            )
        }
    }
}

@Composable
fun AboutDeviceTopBar(
    onBack: AnalyticsLogger?,
    navController: NavController?
) {
    BackBar(
        stringResource(R.string.settings_about_device),
        {
            // The analytics event is sent before popping, so it is recorded even if the pop closes
            // this screen; with no controller the tap only logs.
            if (onBack != null) {
                sendPair("selection", "Back", onBack, "ABOU_001_About_Device")
            }
            navController?.popBackStack()
        },
        PositionTopSaver,
    )
}

/**
 * Used by BackBar as a layout callback: on each call it builds a fresh Bundle and stores the
 * bottom edge of the parent layout, in window coordinates, under positionTop.
 */
val PositionTopSaver: (LayoutCoordinates) -> Unit = { coordinates ->
    val bundle = bundleOf()
    val parent = coordinates.parentLayoutCoordinates
    if (parent != null) {
        // A layout without a parent, such as the root, leaves the bundle empty.
        bundle.putFloat("positionTop", parent.boundsInWindow().bottom)
    }
}

@Composable
fun InfoItemList(
    modifier: Modifier,
    items: List<InfoItem>
) {
    Column(
        modifier = modifier
    ) {
        // The two masks are combined with a bitwise or, so both the middle and end divider styles
        // are requested together.
        DeviceInfoList(
            items,
            DividerStyle.DIVIDERS_MIDDLE.mask or DividerStyle.DIVIDERS_END.mask
        )
    }
}

@Composable
fun InfoRow(
    item: InfoItem,
    isLast: Boolean,
    showDivider: Boolean,
    onClick: (() -> Unit)? = null
) {
    // Every row is at least 72dp tall, whether or not it is clickable.
    var rowModifier: Modifier = Modifier.defaultMinSize(minHeight = 72.dp)
    // Click handling is attached only when the row has no divider and a handler is given, and it
    // is enabled only when isLast is true.
    if (!showDivider && onClick != null) {
        val interactionSource = remember { MutableInteractionSource() }
        // The wrapper is rebuilt only when the onClick instance changes, so recompositions with
        // the same handler reuse it.
        val clickHandler = remember(onClick) { { onClick() } }
        rowModifier = rowModifier.itemClickable(
            enabled = isLast,
            interactionSource = interactionSource,
            onClick = clickHandler
        )
    }

    Row(
        modifier = rowModifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(
            modifier = Modifier.padding(end = 10.dp).weight(1f)
        ) {
            Text(
                item.label,
                Modifier.fillMaxWidth(),
                style = ThemeAccessor.typography.label
            )
            Text(
                item.value as String,
                Modifier.padding(top = 8.dp).fillMaxWidth(),
                style = ThemeAccessor.typography.body
            )
        }
        // Rows without a divider show the navigation icon, matching the rows that can receive a
        // click handler.
        if (!showDivider) {
            NavigationIcon()
        }
    }
}

@Composable
fun AboutDeviceContent(
    onBack: AnalyticsLogger?,
    navController: NavController?,
    deviceDashboardViewModel: DeviceDashboardViewModel,
    modifier: Modifier,
) {
    // Kept as its own observation so the reset button's enabled state follows connection changes.
    val selectedDevice = deviceDashboardViewModel.selectedDevice.observeAsState()

    Column(
        modifier = modifier
    ) {
        filledButton(
            text = stringResource(R.string.remove_device),
            onClick = {
                if (onBack != null) {
                    sendPair("selection", "RemoveDevice", onBack, "ABOU_001_About_Device")
                }
                navController?.navigate(R.id.action_aboutDeviceFragment_to_removeDeviceFragment, null, null, null)
            }
        )

        Spacer(Modifier.height(16.dp))
        // A null selected device or any state other than CONNECTED disables reset; for example, a
        // device that is still connecting leaves the button disabled.
        val isConnected = selectedDevice.value?.state == ConnectionState.CONNECTED

        textButton(
            text = stringResource(R.string.reset_device),
            onClick = {
                if (onBack != null) {
                    sendPair("selection", "ResetDevice", onBack, "ABOU_001_About_Device")
                }
                navController?.navigate(R.id.action_aboutDeviceFragment_to_resetDeviceFragment, null, null, null)
            },
            enabled = isConnected
        )
    }
}

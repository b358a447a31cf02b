/*
 * Builds the settings screen in Compose: a back bar above a scrolling column that holds a device
 * card and an app card of tappable rows. Each row sends its tap to onSettingsItemClick with a
 * fixed index from 1 to 7, along with the fragment, the optional nav controller and logger, and
 * both view models. The firmware update row observes the firmware view model's fwUpgrade LiveData,
 * so its badge or spinner follows the update status. The click handler reads that same LiveData's
 * current value once per tap to label analytics events. Navigation and logging are skipped when
 * the controller or logger is null.
 */
package app.ui.screens

import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavController
import com.soldelor.oblalin.MainNavigationDirections
import com.soldelor.oblalin.R
import com.soldelor.oblalin.repository.fwupgrade.UpdateStatus
import com.soldelor.oblalin.ui.dashboard.DeviceDashboardViewModel
import com.soldelor.oblalin.ui.firmware.FirmwareUpdateViewModel
import app.analytics.AnalyticsLogger
import app.ui.toolbar.BackBar
import app.checklist.ListItems
import app.listitem.ListItem
import app.listitem.DividerStyle
import app.battery.TitledCard
import app.battery.Divider
import app.battery.NavigationIcon
import app.theme.ThemeAccessor
import device.info.HelpLinkOpener

/**
 * Draws a small status marker for the firmware row. AVAILABLE shows an 8 dp badge-coloured dot,
 * and INSTALLING shows a 10 dp spinner with a 1 dp stroke. Null or any other status draws nothing,
 * so the row then shows only its text and navigation icon.
 */
@Composable
fun UpdateStatusIndicator(status: UpdateStatus?) {
    when (status) {
        UpdateStatus.AVAILABLE -> {
            Box(
                modifier = Modifier
                    .size(8.dp)
                    .background(ThemeAccessor.colors.badge, CircleShape)
            ) {}
        }
        UpdateStatus.INSTALLING -> {
            CircularProgressIndicator(
                modifier = Modifier.size(10.dp, 10.dp),
                color = ThemeAccessor.colors.indicator,
                strokeWidth = 1.dp
            )
        }
        else -> {
            // No-op
        }
    }
}

/**
 * The view models are defaulted parameters, so callers can pass their own; otherwise viewModel()
 * supplies them from the current ViewModel store owner. A null navController or analyticsLogger
 * turns taps into no-ops for navigation or logging.
 */
@Composable
fun SettingsScreen(
    fragment: Fragment,
    navController: NavController? = null,
    analyticsLogger: AnalyticsLogger? = null,
    firmwareUpdateViewModel: FirmwareUpdateViewModel = viewModel(),
    deviceDashboardViewModel: DeviceDashboardViewModel = viewModel()
) {
    val fwModel = firmwareUpdateViewModel
    val dashModel = deviceDashboardViewModel

    // The outer column keeps the back bar fixed while only the inner column scrolls.
    Column {
        // Back bar
        BackBar(
            stringResource(R.string.settings),
            { navController?.popBackStack() }
        )

        Column(
            modifier = Modifier.verticalScroll(rememberScrollState())
        ) {
            TitledCard(stringResource(R.string.device)) {
                val locateItem = ListItem(stringResource(R.string.settings_locate_device))
                val aboutItem = ListItem(stringResource(R.string.settings_about_device))
                val supportItem = ListItem(stringResource(R.string.support))
                // List order sets display order below the firmware row: locate, about, then
                // support.
                val items = listOf(locateItem, aboutItem, supportItem)
                Column(
                    modifier = Modifier.padding(horizontal = 20.dp)
                ) {
                    // The firmware row sits outside the item list because it shows a live status
                    // indicator that a plain ListItem cannot hold.
                    FirmwareUpdateRow(
                        viewModel = fwModel,
                        onClick = {
                            onSettingsItemClick(fragment, navController, analyticsLogger, dashModel, fwModel, 1)
                        }
                    )
                    Divider()
                    // The divider mask allows dividers between items only; the Divider
                    // above already separates this list from the firmware row.
                    ListItems(
                        items,
                        DividerStyle.DIVIDERS_MIDDLE.mask
                    ) { _, item ->
                        when (item) {
                            // Indices 2 to 4 must stay in step with the branches of
                            // onSettingsItemClick. An item that matches none of these locals falls
                            // through the when and does nothing.
                            locateItem -> onSettingsItemClick(fragment, navController, analyticsLogger, dashModel, fwModel, 2)
                            aboutItem -> onSettingsItemClick(fragment, navController, analyticsLogger, dashModel, fwModel, 3)
                            supportItem -> onSettingsItemClick(fragment, navController, analyticsLogger, dashModel, fwModel, 4)
                        }
                    }
                }
            }

            // The app card holds app info and feedback through ListItems, then the shop row,
            // closed by a Divider.
            TitledCard(stringResource(R.string.category_app)) {
                val appInfoItem = ListItem(stringResource(R.string.settings_app_info))
                val feedbackItem = ListItem(stringResource(R.string.submit_feedback))
                val items = listOf(appInfoItem, feedbackItem)
                Column(
                    modifier = Modifier.padding(horizontal = 20.dp)
                ) {
                    // Combines the end and middle divider flags by bitwise or, unlike the device
                    // card, which passes the middle flag alone.
                    ListItems(
                        items,
                        DividerStyle.DIVIDERS_END.mask or DividerStyle.DIVIDERS_MIDDLE.mask
                    ) { _, item ->
                        when (item) {
                            appInfoItem -> onSettingsItemClick(fragment, navController, analyticsLogger, dashModel, fwModel, 5)
                            feedbackItem -> onSettingsItemClick(fragment, navController, analyticsLogger, dashModel, fwModel, 6)
                        }
                    }
                    // Like the firmware row, the shop row is built outside ListItems, and it
                    // reaches onSettingsItemClick with index 7.
                    ShopOblalinRow(
                        onClick = {
                            onSettingsItemClick(fragment, navController, analyticsLogger, dashModel, fwModel, 7)
                        }
                    )
                    Divider()
                }
            }
        }
    }
}

@Composable
fun FirmwareUpdateRow(viewModel: FirmwareUpdateViewModel, onClick: () -> Unit) {
    // observeAsState subscribes while this row is composed and recomposes it on each new fwUpgrade
    // value. Its value is null until the LiveData holds one, and both the description and the
    // indicator treat null as no update.
    val observedState = viewModel.fwUpgrade.observeAsState()

    val availableContDesc = stringResource(R.string.accessibility_firmware_update_available)
    val text = stringResource(R.string.settings_firmware_update)
    // remember keeps one interaction source across recompositions, so press state survives
    // recomposition during a gesture.
    val interactionSource = remember { MutableInteractionSource() }

    Row(
        modifier = Modifier
            .defaultMinSize(minHeight = 60.dp)
            .clickable(interactionSource = interactionSource, indication = LocalIndication.current, onClick = onClick)
            .semantics(mergeDescendants = true) {
                // The row merges its children and sets the one description a screen reader
                // announces. When status is AVAILABLE, the description is the label, then ", ",
                // then the available accessibility string; otherwise it is the label alone.
                contentDescription =
                    if (observedState.value?.status == UpdateStatus.AVAILABLE) "$text, $availableContDesc" else text
            },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // clearAndSetSemantics strips the Text's own semantics, so the label is not announced
        // twice alongside the row's merged description.
        Text(
            text = stringResource(R.string.settings_firmware_update),
            modifier = Modifier.weight(1f).clearAndSetSemantics { },
            style = ThemeAccessor.typography.body
        )
        val deviceUpdateState = observedState.value
        UpdateStatusIndicator(status = deviceUpdateState?.status)
        NavigationIcon(Modifier.padding(start = 10.dp))
    }
}

@Composable
fun ShopOblalinRow(onClick: () -> Unit) {
    // Uses the same layout and accessibility pattern as FirmwareUpdateRow but has no status
    // indicator, so the description is just the label.
    val label = stringResource(R.string.shop_oblalin)
    val interactionSource = remember { MutableInteractionSource() }
    Row(
        modifier = Modifier
            .defaultMinSize(minHeight = 60.dp)
            .clickable(interactionSource = interactionSource, indication = LocalIndication.current, onClick = onClick)
            .semantics(mergeDescendants = true) {
                contentDescription = label
            },
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = label,
            modifier = Modifier.weight(1f).clearAndSetSemantics { },
            style = ThemeAccessor.typography.body
        )
        NavigationIcon(Modifier.padding(start = 10.dp))
    }
}

/**
 * Handles each settings tap by index: 1 firmware update, 2 locate device, 3 about device, 4
 * support, 5 app info, 6 submit feedback, 7 shop. Any other index does nothing. Indices 1 to 6 log
 * a SETT_000_Settings event with the selection name and firmware state before acting; index 7 logs
 * nothing.
 */
fun onSettingsItemClick(
    fragment: Fragment,
    navController: NavController?,
    analyticsLogger: AnalyticsLogger?,
    deviceDashboardViewModel: DeviceDashboardViewModel,
    firmwareUpdateViewModel: FirmwareUpdateViewModel,
    index: Int
) {
    // Reads the LiveData value at tap time instead of observing it, so the label reflects the
    // status at the moment of the tap. A null value gives a null status.
    val fwRepoValue = firmwareUpdateViewModel.fwUpgrade.value
    val fwStatus: UpdateStatus? = fwRepoValue?.status

    // Maps status to the analytics label: AVAILABLE gives Available, INSTALLING gives Updating,
    // and null or any other status gives None.
    val fwStateLabel: String = when (fwStatus) {
        UpdateStatus.AVAILABLE -> "Available"
        UpdateStatus.INSTALLING -> "Updating"
        else -> "None"
    }

    when (index) {
        1 -> {
            analyticsLogger?.logEvent(
                "SETT_000_Settings",
                mapOf("selection" to "FirmwareUpdates", "firmwareUpdateState" to fwStateLabel)
            )

            val action = ActionOnlyNavDirections(R.id.action_settings_fragment_to_firmwareUpdateFragment)
            // With a null controller the event is still logged, but no navigation happens.
            navController?.navigate(action)
        }
        2 -> {
            analyticsLogger?.logEvent(
                "SETT_000_Settings",
                mapOf("selection" to "LocateDevice", "firmwareUpdateState" to fwStateLabel)
            )

            val selectedDeviceValue = deviceDashboardViewModel.selectedDevice.value
            // Does nothing when no device is selected; Locate Device needs the Bluetooth address of the
            // selected device, and there is no fallback path.
            val bluetoothAddress = (selectedDeviceValue ?: return).bluetoothAddress

            // Passes the selected device's Bluetooth address as the navigation argument.
            val action = SettingsFragmentDirections.ActionSettingsFragmentToLocateDevice(bluetoothAddress)
            navController?.navigate(action)
        }
        3 -> {
            analyticsLogger?.logEvent(
                "SETT_000_Settings",
                mapOf("selection" to "AboutDevice", "firmwareUpdateState" to fwStateLabel)
            )

            val action = ActionOnlyNavDirections(R.id.action_settings_fragment_to_aboutDeviceFragment)
            navController?.navigate(action)
        }
        4 -> {
            analyticsLogger?.logEvent(
                "SETT_000_Settings",
                mapOf("selection" to "Support", "firmwareUpdateState" to fwStateLabel)
            )

            // Opens the support page through HelpLinkOpener with the fragment rather than through
            // navController, so this branch does not depend on navController being set.
            HelpLinkOpener.openLink(fragment, "https://www.support.example/speakers")
        }
        5 -> {
            analyticsLogger?.logEvent(
                "SETT_000_Settings",
                mapOf("selection" to "AppInfo", "firmwareUpdateState" to fwStateLabel)
            )

            // Uses a global action from the main navigation graph instead of a settings-local
            // action id.
            val action = MainNavigationDirections.ActionGlobalAppInfoFragment(false)
            navController?.navigate(action)
        }
        6 -> {
            analyticsLogger?.logEvent(
                "SETT_000_Settings",
                mapOf("selection" to "Submit Feedback", "firmwareUpdateState" to fwStateLabel)
            )

            val currentDest = navController?.currentDestination
            // Navigates only while the controller's current destination is the settings fragment,
            // since the action id belongs to that destination. In the Navigation component,
            // navigating with an action the current destination does not hold throws. A null
            // controller or any other destination leaves only the analytics event.
            val isSettings = currentDest != null && currentDest.id == R.id.settings_fragment
            if (isSettings) {
                val action = ActionOnlyNavDirections(R.id.action_settings_fragment_to_submitFeedbackFragment)
                navController?.navigate(action)
            }
        }
        7 -> {
            val context = fragment.context
            // The shop link comes from a string resource read through the fragment's context,
            // which is null while the fragment is not attached.
            val url = context?.getString(R.string.shop_oblalin_link)
            HelpLinkOpener.openLink(fragment, url!!)
        }
        else -> {
            // No-op
        }
    }
}

/*
 * Builds the Compose screen for choosing which action one earbud's touch control performs.
 * TouchControlsPanel reads the selected control pair from TouchControlsViewModel and the connected
 * device from DeviceDashboardViewModel. It leaves the screen when the device is not connected, and
 * otherwise hosts ActionPicker and a restore-default button. ActionPicker turns every
 * ControlAction into a labelled list item, highlights the one matching the selected pair, and
 * passes taps to TapSelectionAnalytics along with a map from items back to actions. Restoring
 * defaults goes through a confirmation dialog whose confirm button runs ConfirmRestoreAction.
 */
package app.touchcontrols

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.analytics.AnalyticsLogger
import app.battery.outlinedButton
import app.battery.TitledCard
import app.checklist.SelectableItemsList
import app.consent.AlertDialogUtil
import app.equalizer.preset.NoOpAction
import app.locate.ConnectionState
import app.lazy.LazyItemInfo
import app.ui.toolbar.BackBar
import com.soldelor.oblalin.R
import com.soldelor.oblalin.ui.custom.OblalinDialogBuilder
import com.soldelor.oblalin.ui.dashboard.DeviceDashboardViewModel
import com.soldelor.oblalin.ui.touchcontrols.TouchControlsViewModel
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.EarbudPosition
import device.info.StringFormatter
import earbud.control.ControlAction

/**
 * Shows one earbud side's touch-control settings. The position picks both the strings and the
 * default map: LEFT uses the primary defaults, and every other position uses the secondary ones.
 */
@Composable
fun TouchControlsPanel(
    backCallback: androidx.navigation.NavController? = null,
    earbudPosition: EarbudPosition,
    touchControlsViewModel: TouchControlsViewModel = viewModel(),
    deviceDashboardViewModel: DeviceDashboardViewModel = viewModel(),
    analytics: AnalyticsLogger? = null
) {
    val context = LocalContext.current
    // This is null when no control is selected, and that null hides the whole UI below, because
    // this label is both the bar title and the dialog's command text.
    val command = touchControlsViewModel.selectedControl.value?.first?.getLabel(context)
    val connectedDevice = deviceDashboardViewModel.selectedDevice.observeAsState()
    // A null device also counts as disconnected, so with no selected device the effect below
    // navigates up on the first composition.
    val isDisconnected = connectedDevice.value?.state != ConnectionState.CONNECTED
    // This is recomputed only when the selected pair changes. It is true when the pair's second
    // element equals the default map's entry for its first element. For example, if the default
    // for that key is the action already chosen, the restore button is disabled because there is
    // nothing to restore.
    val isDefaultChecked = remember(touchControlsViewModel.selectedControl.value) {
        mutableStateOf(
            touchControlsViewModel.selectedControl.value != null &&
                    (if (earbudPosition == EarbudPosition.LEFT) {
                        touchControlsViewModel.controller.defaultPrimaryActions
                    } else {
                        touchControlsViewModel.controller.defaultSecondaryActions
                    })[touchControlsViewModel.selectedControl.value!!.first] == touchControlsViewModel.selectedControl.value!!.second
        )
    }

    // This runs once each time the screen becomes disconnected, not on every recomposition.
    LaunchedEffect(isDisconnected) {
        if (isDisconnected) {
            // backCallback may be null, and then nothing happens and the screen stays shown.
            backCallback?.navigateUp()
        }
    }
    // With no selected control nothing is composed, though the disconnect effect above still runs.
    if (command != null) {
        Column(
            verticalArrangement = Arrangement.Top
        ) {
            BackBar(title = command, onBack = {
                backCallback?.navigateUp()
            })

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
            ) {
                Column {
                    TitledCard(
                        title = stringResource(
                            id =
                            if (earbudPosition == EarbudPosition.LEFT) {
                                R.string.left_touch_controls
                            } else {
                                R.string.right_touch_controls
                            }
                        )
                    ) {
                        // The same position and view model are passed down, so the picker shows
                        // and edits the same side as the title.
                        ActionPicker(earbudPosition, touchControlsViewModel, analytics)
                    }
                }
                // Restore default - disabled if device is disconnected
                Row(
                    modifier = Modifier
                        .padding(top = 20.dp, bottom = 32.dp)
                        .padding(horizontal = 20.dp)
                ) {
                    // Analytics is logged when the button is tapped, before the dialog appears, so
                    // a cancelled restore is still recorded.
                    outlinedButton(
                        text = stringResource(id = R.string.restore_default),
                        onClick = {
                            analytics?.logScreenEvent(
                                name = "Restore_defaults",
                                screenName = "ECON_000_Feature_Selection",
                                params = mapOf(
                                    "selection" to "Restore default button"
                                )
                            )
                            val alertDialogBuilder =
                                OblalinDialogBuilder(context, R.style.oblalinAlertDialog).apply {
                                    createTitleView(
                                        context.getString(R.string.touch_controls_restore_default_title)
                                    )
                                    // The message template's command placeholder is filled with
                                    // the selected control's label through the map key.
                                    setMessage(StringFormatter.format(
                                        context.getString(R.string.touch_controls_restore_default_description),
                                        mapOf("command" to command)
                                    ))
                                }
                            AlertDialogUtil.showDialog(
                                alertDialogBuilder,
                                OblalinDialogBuilder.DialogButton(
                                    label = context.getString(R.string.yes),
                                    style = OblalinDialogBuilder.ButtonStyle.FILLED,
                                    onClick = ConfirmRestoreAction(
                                        touchControlsViewModel,
                                        earbudPosition
                                    )
                                ),
                                OblalinDialogBuilder.DialogButton(
                                    label = context.getString(R.string.cancel),
                                    style = OblalinDialogBuilder.ButtonStyle.TEXT,
                                    onClick = NoOpAction
                                )
                            )
                        },
                        enabled = !isDisconnected && !isDefaultChecked.value
                    )
                }
            }
        }
    }
}

/**
 * Builds the selectable action list for one earbud side. selectionMap is created anew on each
 * composition, so the tap handler receives a map that matches the items currently shown.
 */
@Composable
fun ActionPicker(
    position: EarbudPosition,
    model: TouchControlsViewModel,
    analytics: AnalyticsLogger?
) {
    // Maps each displayed item back to the ControlAction it stands for, so TapSelectionAnalytics
    // can turn a tapped row into an action.
    val selectionMap = mutableMapOf<LazyItemInfo, ControlAction>()
    // This value survives recomposition. It starts as a placeholder item and is overwritten below,
    // during composition, once an action equals the selected pair's second element. If no action
    // matches, it keeps its previous value.
    val selectedItem = remember {
        mutableStateOf(LazyItemInfo(""))
    }
    val selectionData =
        model.selectedControl
    // Iterates over every enum constant in declaration order, so the list order follows
    // ControlAction's declaration order.
    val listItems = ControlAction.values().map {
        val text = it.getLabel(LocalContext.current)
        val item = LazyItemInfo(text)
        selectionMap[item] = it
        if (it == selectionData.value?.second) {
            selectedItem.value = item
        }
        item
    }
    Column(
        modifier = Modifier
            .padding(top = 8.dp)
            .padding(horizontal = 20.dp)
    ) {
        Image(
            painter = painterResource(
                id =
                if (position == EarbudPosition.LEFT) {
                    // LEFT gets the left illustration, and any other position gets the right one,
                    // matching the title choice in TouchControlsPanel.
                    R.drawable.ic_left_touch_control
                } else {
                    R.drawable.ic_right_touch_control
                }
            ),
            contentDescription = ""
        )
        Row(modifier = Modifier.padding(top = 25.dp)) {
            // Checkboxes are hidden, so the row passed as selectedMenuItem is the only marker of
            // the current action.
            SelectableItemsList(
                listItems,
                showCheckbox = false,
                selectedMenuItem = selectedItem.value,
                onSelect = TapSelectionAnalytics(
                    analytics,
                    model,
                    position,
                    selectionMap
                )
            )
        }
    }
}

/*
 * Builds the Compose touch-controls screen, with left and right earbud tap mappings, a fixed
 * button-control entry and a restore-defaults button. TouchControlsScreen observes the selected
 * device and treats anything but CONNECTED as disconnected. When disconnected, it shows a notice
 * and passes a disabled flag down to both tap lists and the restore button. Both earbud lists go
 * through TouchControlList, which turns the view model's gesture-to-action map into rows ordered
 * by tapTypes. Tapping a row stores that gesture and action in the shared TouchControlsViewModel,
 * then navigates to the selection destination for that earbud.
 */
package app.touchcontrols

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.analytics.AnalyticsLogger
import app.listitem.DividerStyle
import app.listitem.ListItem
import app.checklist.ListItems
import app.battery.TitledCard
import app.battery.filledButton
import app.consent.AlertDialogUtil
import app.locate.ConnectionState
import androidx.navigation.NavController
import app.ui.toolbar.BackBar
import earbud.control.ControlAction
import earbud.control.TapGesture
import com.soldelor.oblalin.R
import com.soldelor.oblalin.ui.custom.OblalinDialogBuilder
import com.soldelor.oblalin.ui.dashboard.DeviceDashboardViewModel
import com.soldelor.oblalin.ui.touchcontrols.TouchControlsViewModel
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.EarbudPosition

/**
 * Fixed row order for every tap list: TouchControlList builds its rows from this list and maps a
 * clicked row index back through it, so both steps must keep using the same list.
 */
val tapTypes = listOf(
    TapGesture.SINGLE_TAP,
    TapGesture.DOUBLE_TAP,
    TapGesture.TRIPLE_TAP,
    TapGesture.TAP_AND_HOLD
)

@Composable
fun TouchControlsScreen(
    backCallback: NavController? = null,
    viewModel: TouchControlsViewModel = viewModel(),
    deviceViewModel: DeviceDashboardViewModel = viewModel(),
    analytics: AnalyticsLogger? = null,
) {
    val context = LocalContext.current
    val scrollState = rememberScrollState()
    val device by deviceViewModel.selectedDevice.observeAsState()
    // With no selected device yet, device?.state is null, which is not CONNECTED, so the screen
    // starts out disconnected until the observed device reports CONNECTED.
    val disconnected = device?.state != ConnectionState.CONNECTED

    Column(modifier = androidx.compose.ui.Modifier.fillMaxWidth()) {

        BackBar(title = stringResource(R.string.media_controls), onBack = { backCallback?.navigateUp() })

        // The notice sits above the scrolling column, so it stays visible while the cards scroll.
        if (disconnected)
            Row(modifier = androidx.compose.ui.Modifier.padding(horizontal = 20.dp).padding(bottom = 32.dp)) {
                DisconnectedNotice()
            }

        Row {
            // Only this inner column scrolls, with its position kept in scrollState across
            // recompositions; the back bar and notice stay fixed above it.
            Column(modifier = androidx.compose.ui.Modifier.fillMaxWidth().verticalScroll(scrollState)) {
                Row(modifier = androidx.compose.ui.Modifier.fillMaxWidth()) {
                    Column(modifier = androidx.compose.ui.Modifier.fillMaxWidth()) {

                        TitledCard(
                            title = stringResource(R.string.left_touch_controls)
                        ) {
                            LeftTouchControls(backCallback, viewModel, disconnected)
                        }

                        TitledCard(
                            title = stringResource(R.string.right_touch_controls)
                        ) {
                            RightTouchControls(backCallback, viewModel, disconnected)
                        }

                        TitledCard(
                            title = stringResource(R.string.button_controls)
                        ) {
                            ButtonControlsSection()
                        }
                    }
                }

                Row(
                    modifier = androidx.compose.ui.Modifier.padding(top = 42.dp, bottom = 32.dp)
                        .padding(horizontal = 20.dp)
                ) {
                    // Clicking logs the analytics event first, then builds a confirmation dialog
                    // where only the filled Yes button runs ResetActionHandler(viewModel) and
                    // Cancel does nothing. The last argument, disconnected.not(), is true only
                    // while the device is connected.
                    filledButton(
                        text = stringResource(R.string.restore_defaults),
                        onClick = {
                            analytics?.logScreenEvent(
                                name = "Restore_defaults",
                                screenName = "ECON_000_Media_Controls",
                                mapOf("selection" to "Restore defaults button")
                            )

                            val builder = OblalinDialogBuilder(context, R.style.oblalinAlertDialog)
                            builder.createTitleView(
                                context.getString(R.string.touch_controls_restore_defaults_title)
                            )
                            builder.setMessage(context.getString(R.string.touch_controls_restore_defaults_description))
                            val defaultButton = OblalinDialogBuilder.DialogButton(
                                context.getString(R.string.yes),
                                OblalinDialogBuilder.ButtonStyle.FILLED,
                                ResetActionHandler(viewModel)
                            )
                            val cancelButton = OblalinDialogBuilder.DialogButton(
                                context.getString(R.string.cancel),
                                OblalinDialogBuilder.ButtonStyle.TEXT,
                                {})

                            AlertDialogUtil.showDialog(builder, defaultButton, cancelButton)

                        },
                        disconnected.not()
                    )
                }
            }
        }
    }
}

@Composable
fun TouchControlList(
    controls: Map<TapGesture, ControlAction>,
    painter: Painter,
    earbudPosition: EarbudPosition,
    disabled: Boolean,
    viewModel: TouchControlsViewModel,
    backCallback: NavController?
) {
    val context = LocalContext.current
    // One row per gesture in tapTypes order, so there are always four rows. A gesture missing from
    // controls still gets a row with an empty description: if controls holds only SINGLE_TAP,
    // three rows show no action.
    val items = tapTypes.map { tapAction ->
        ListItem(
            title = tapAction.getLabel(context),
            description = controls[tapAction]?.getLabel(context) ?: ""
        )
    }
    Column(modifier = androidx.compose.ui.Modifier.padding(top = 8.dp).padding(horizontal = 20.dp)) {
        Image(
            painter = painter
            , contentDescription = ""
            , modifier = androidx.compose.ui.Modifier
        )
        Row(modifier = androidx.compose.ui.Modifier.padding(top = 8.dp)) {
            ListItems(
                items = items,
                dividerStyle = DividerStyle.DIVIDERS_MIDDLE.mask,
                disabled = disabled,
                onItemClick = { index, _ ->
                    val tapAction = tapTypes[index]
                    controls[tapAction]?.let {
                        // The navigation argument carries only earbudPosition, so the gesture and
                        // its current action travel through selectedControl on the shared view
                        // model, which is written before navigate is called.
                        viewModel.selectedControl.value = Pair(tapAction, it)
                        backCallback?.navigate(
                            MediaControlsFragmentDirections.toTouchControlsSelectionAction(
                                earbudPosition
                            )
                        )
                    }
                })
        }
    }
}

@Composable
fun ButtonControlsSection() {
    // A single fixed entry describing the physical button; it is not read from the view model.
    val items = listOf(
        ListItem(
            title = stringResource(R.string.single_press_either_ear),
            description = stringResource(R.string.media_controls_button_controls_description)
        )
    )
    Column(modifier = androidx.compose.ui.Modifier.padding(top = 8.dp).padding(horizontal = 20.dp)) {
        Image(
            painter = painterResource(R.drawable.ic_button_controls)
            , contentDescription = ""
            , modifier = androidx.compose.ui.Modifier
        )
        // Merging descendants makes the row's title and description one accessibility node. The
        // list is always passed disabled = true, whatever the connection state.
        Row(modifier = androidx.compose.ui.Modifier.padding(top = 8.dp).semantics(mergeDescendants = true) {}) {
            ListItems(items = items, disabled = true)
        }
    }
}

@Composable
fun LeftTouchControls(backCallback: NavController?, viewModel: TouchControlsViewModel, disabled: Boolean) {
    // Reads the current value of leftControls and pairs it with the left drawable and
    // EarbudPosition.LEFT, which is forwarded to the selection destination on click.
    TouchControlList(
        controls = viewModel.leftControls.value,
        painter = painterResource(R.drawable.ic_left_touch_control)
        , earbudPosition = EarbudPosition.LEFT
        , disabled = disabled
        , viewModel = viewModel
        , backCallback = backCallback
    )
}

@Composable
fun RightTouchControls(backCallback: NavController?, viewModel: TouchControlsViewModel, disabled: Boolean) {
    // The same as LeftTouchControls, but it reads rightControls and passes the right drawable and
    // EarbudPosition.RIGHT.
    TouchControlList(
        controls = viewModel.rightControls.value,
        painter = painterResource(R.drawable.ic_right_touch_control)
        , earbudPosition = EarbudPosition.RIGHT
        , disabled = disabled
        , viewModel = viewModel
        , backCallback = backCallback
    )
}

/*
 * Draws the phone-controls screen: a back bar, a notice when the device is disconnected, and a
 * scrolling pair of cards that list touch gestures and button gestures. PhoneControlsContent reads
 * the selected device from the shared dashboard view model and derives one connection flag, which
 * it passes down to ButtonControls. Only the button list gets a click handler, a MuteUnmuteAction
 * built from the same navigator, so navigation to the mute/unmute screen starts there.
 */
package app.touchcontrols

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.battery.TitledCard
import app.checklist.ListItems
import app.locate.ConnectionState
import app.listitem.DividerStyle
import app.listitem.ListItem
import androidx.navigation.NavController
import app.ui.toolbar.BackBar
import com.soldelor.oblalin.R
import com.soldelor.oblalin.ui.dashboard.DeviceDashboardViewModel

@Composable
fun PhoneControlsContent(
    title: String = "PhoneControls",
    navigator: NavController? = null,
    model: DeviceDashboardViewModel = viewModel()
) {
    // Remembered across recompositions so the scroll position survives, and it drives the inner
    // Column, not the outer one.
    val scrollState = rememberScrollState()
    val connectedDevice by model.selectedDevice.observeAsState()
    // A null device, such as before the LiveData has a value, also counts as disconnected, because
    // null?.state is null and so differs from CONNECTED.
    val isDisconnected =
        connectedDevice?.state != ConnectionState.CONNECTED
    // Only the inner Column scrolls, so the back bar and the notice stay fixed above the cards.
    Column {
        // With the default null navigator, pressing back does nothing.
        BackBar(
            title = stringResource(id = R.string.phone_controls),
            onBack = { navigator?.navigateUp() }
        )

        // Shown while the selected device is not connected
        if (isDisconnected) {
            Row(
                modifier = Modifier
                    .padding(horizontal = 20.dp)
                    .padding(bottom = 32.dp)
            ) {
                DisconnectedNotice()
            }
        }

        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(scrollState)
        ) {
            TitledCard(
                title = stringResource(id = R.string.touch_controls),
                content = { TouchControls() }
            )

            TitledCard(
                title = stringResource(id = R.string.button_controls),
                content = { ButtonControls(navigator, isDisconnected) }
            )
        }
    }
}

@Composable
fun ButtonControls(navigator: NavController?, isDisconnected: Boolean) {
    // MuteUnmuteAction reacts only to index 0, so this item must stay first in the list for the
    // mute/unmute link to work.
    val items = listOf(
        ListItem(
            title = stringResource(id = R.string.double_pess_either_ear),
            description = stringResource(id = R.string.mute_unmute_call)
        )
    )
    val muteUnmuteAction = MuteUnmuteAction(navigator)
    Column(modifier = Modifier.padding(top = 8.dp).padding(horizontal = 20.dp)) {
        Image(
            painter = painterResource(id = R.drawable.ic_button_controls),
            contentDescription = "",
        )

        Row(modifier = Modifier.padding(top = 8.dp)) {
            // Unlike TouchControls, the disabled state here follows the device connection and a
            // click handler is set.
            ListItems(
                items = items,
                dividerStyle = DividerStyle.DIVIDERS_END.mask,
                disabled = isDisconnected,
                showArrow = false,
                onItemClick = muteUnmuteAction
            )
        }
    }
}

/**
 * Touch gestures are listed with disabled fixed to true and no click handler, so they do not
 * depend on the connection state.
 */
@Composable
fun TouchControls(){
    val items = listOf(
        ListItem(
            title = stringResource(id = R.string.double_tap_either_ear),
            description = stringResource(id = R.string.accept_end_call)
        ),
        ListItem(
            title = stringResource(id = R.string.tap_hold_either_ear),
            description = stringResource(id = R.string.reject_call)
        )
    )
    Column(modifier = Modifier.padding(top = 8.dp).padding(horizontal = 20.dp)) {
        Image(
            painter = painterResource(id = R.drawable.ic_touch_controls),
            contentDescription = "",
        )

        Row(modifier = Modifier.padding(top = 8.dp)) {
            // DIVIDERS_MIDDLE is used here with two items, while the single button item uses
            // DIVIDERS_END.
            ListItems(
                items = items,
                dividerStyle = DividerStyle.DIVIDERS_MIDDLE.mask,
                disabled = true,
                showArrow = false
            )
        }
    }
}

/*
 * Renders the device dashboard in Compose and picks one of four screens from the selected device's
 * connection state. DashboardScreen reads the selected device from DeviceDashboardViewModel and
 * treats a missing device as NOT_FOUND. It sends CONNECTED to ConnectedContent, which stacks
 * titled cards backed by the shared view models, and shows a padded status screen for the other
 * states. The disconnected and not-found screens share a "more help" button. That button goes
 * through openPairingHelp, which logs an analytics pair tagged with the state and then opens the
 * pairing help link from string resources.
 */
package app.dashboard.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import app.analytics.AnalyticsLogger
import app.battery.TitledCard
import app.battery.textButton
import app.consent.PairSender
import app.locate.ConnectionState
import app.theme.ThemeAccessor
import com.soldelor.oblalin.R
import com.soldelor.oblalin.ui.autopause.AutoPauseViewModel
import com.soldelor.oblalin.ui.dashboard.ANCViewModel
import com.soldelor.oblalin.ui.dashboard.DeviceDashboardViewModel
import com.soldelor.oblalin.ui.equalizer.MusicProcessingViewModel
import com.soldelor.oblalin.ui.gamingmode.GamingModeViewModel
import com.soldelor.oblalin.ui.micmonitoring.MicMonitoringViewModel
import com.soldelor.oblalin.ui.multipoint.MultipointViewModel
import device.info.HelpLinkOpener

/**
 * Insets its content by 20dp on the left and right inside a Row. The status screens and most card
 * bodies use it so their padding matches.
 */
@Composable
fun DashboardContent(content: @Composable () -> Unit) {
    Row(
        modifier = Modifier
            .padding(horizontal = 20.dp)
    ){
        content()
    }
}

/**
 * The defaulted view models come from viewModel(), scoped to the current ViewModelStoreOwner, so a
 * caller that passes none shares the same instances. analyticsHandler and navController have no
 * default and must always be supplied.
 */
@Composable
fun DashboardScreen(
    fragment: Fragment,
    deviceViewModel: DeviceDashboardViewModel = viewModel(),
    ancViewModel: ANCViewModel = viewModel(),
    musicProcessingViewModel: MusicProcessingViewModel = viewModel(),
    autoPauseViewModel: AutoPauseViewModel = viewModel(),
    gamingModeViewModel: GamingModeViewModel = viewModel(),
    multipointViewModel: MultipointViewModel = viewModel(),
    micMonitoringViewModel: MicMonitoringViewModel = viewModel(),
    analyticsHandler: AnalyticsLogger,
    navController: NavController
) {
    // observeAsState is read directly, so every emission of the selected device recomposes the
    // whole dashboard.
    val device = deviceViewModel.selectedDevice.observeAsState().value

    // A null device falls back to NOT_FOUND, so the not-found screen shows until the LiveData
    // delivers a device.
    val state = device?.state ?: ConnectionState.NOT_FOUND

    Row(modifier = Modifier.fillMaxWidth()) {
        // CONNECTED is the only branch not wrapped in DashboardContent, because its cards pad
        // their own bodies. Any other ConnectionState value hits the empty else branch and leaves
        // the row blank.
        when (state) {
            ConnectionState.CONNECTED -> ConnectedContent(
                deviceViewModel,
                analyticsHandler,
                ancViewModel,
                musicProcessingViewModel,
                autoPauseViewModel,
                gamingModeViewModel,
                multipointViewModel,
                micMonitoringViewModel,
                navController
            )

            ConnectionState.DISCONNECTED ->
                DashboardContent {
                    DeviceStatusScreen(fragment, analyticsHandler, deviceViewModel)
                }

            ConnectionState.NOT_FOUND ->
                DashboardContent {
                    NotFoundScreen(fragment, analyticsHandler)
                }

            ConnectionState.SEARCHING ->
                DashboardContent { SearchingScreen() }

            else -> {}
        }
    }
}




/**
 * Subtitle and Caption differ only in the ThemeAccessor typography style they apply to a plain
 * Text.
 */
@Composable
fun Subtitle(text: String) {
    Text(
        text = text,
        style = ThemeAccessor.typography.subtitle
    )
}




@Composable
fun Caption(text: String) {
    Text(
        text = text,
        style = ThemeAccessor.typography.caption
    )
}



/**
 * Lays out five cards in a fixed order with 24dp between them. Several card bodies are built by
 * calling a helper and then invoking its result at once through the trailing (), so the helper's
 * content composes inside that card.
 */
@Composable
fun ConnectedContent(
    deviceViewModel: DeviceDashboardViewModel,
    analyticsLogger: AnalyticsLogger,
    ancViewModel: ANCViewModel,
    musicProcessingViewModel: MusicProcessingViewModel,
    autoPauseViewModel: AutoPauseViewModel,
    gamingModeViewModel: GamingModeViewModel,
    multipointViewModel: MultipointViewModel,
    micMonitoringViewModel: MicMonitoringViewModel,
    navController: NavController
) {

    Column(verticalArrangement = Arrangement.spacedBy(24.dp)) {
        TitledCard(stringResource(R.string.scene)) {
            // Unlike the other cards, the scenes body is not wrapped in DashboardContent. Its
            // analyticsSource is the same screen tag that openPairingHelp sends.
            SFScenesScreen(
                deviceViewModel,
                analyticsLogger,
                ancViewModel,
                musicProcessingViewModel,
                analyticsSource = "DASH_000_Device_Dashboard"
            )
        }

        TitledCard(stringResource(R.string.noise_control_settings)) {
            DashboardContent {
                AncDashboardLambda(ancViewModel, deviceViewModel, analyticsLogger)()
            }
        }

        TitledCard(stringResource(R.string.equalizer)) {
            DashboardContent {
                MusicControlsContent(
                    musicProcessingViewModel,
                    navController,
                    analyticsLogger,
                    deviceViewModel
                )()
            }
        }

        TitledCard(stringResource(R.string.earbud_controls)) {
            DashboardContent { EarbudControlsLambda(navController)() }
        }

        TitledCard(stringResource(R.string.additional_settings)) {
            DashboardContent {
                ControlsScreenContent(
                    autoPauseViewModel = autoPauseViewModel,
                    gamingModeViewModel = gamingModeViewModel,
                    musicProcessingViewModel = musicProcessingViewModel,
                    multipointViewModel = multipointViewModel,
                    micMonitoringViewModel = micMonitoringViewModel
                )()
            }
        }
    }
}






/**
 * Shows a small accent-colored spinner beside the text. The row's semantics do not merge
 * descendants, so the row carries the text as its description while the Caption still exposes it
 * too.
 */
@Composable
fun SearchingMessage(text: String) {
    Row(
        Modifier
            .semantics(mergeDescendants = false) { contentDescription = text },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The spinner is decorative; the row's content description covers it
        CircularProgressIndicator(
            Modifier
                .size(width = 20.dp, height = 20.dp)
                .clearAndSetSemantics { },
            color = ThemeAccessor.getColorScheme().accent,
            strokeWidth = 2.dp
        )
        Spacer(Modifier.width(12.dp))
        Caption(text)
    }
}

@Composable
fun AutoPauseToggle(viewModel: AutoPauseViewModel) {
    // observeAsState yields null until the LiveData has a value. Comparing with == true treats
    // both null and false as unchecked, so the switch starts off until the first value arrives.
    val enabled by viewModel.autoPauseEnabled.observeAsState()

    ToggleRow(
        title = stringResource(R.string.auto_pause_text),
        subtitle = stringResource(R.string.auto_pause_description),
        checked = enabled == true,
        onCheckedChange = AutoPauseToggleLambda(viewModel)
    )
}

/**
 * Shown for DISCONNECTED and shares the "looking for earbuds" message and spinner with
 * SearchingScreen. It adds a hint and a help button below them.
 */
@Composable
fun DeviceStatusScreen(
    fragment: Fragment,
    analyticsLogger: AnalyticsLogger,
    deviceViewModel: DeviceDashboardViewModel
) {
    Column(
        Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.SpaceEvenly
    ) {
        // mergeDescendants = true groups the searching message and the hint into one accessibility
        // node, so they are read together.
        Column(
            Modifier
                .semantics(mergeDescendants = true) { }
        ) {
            SearchingMessage(stringResource(R.string.looking_for_earbuds))
            Spacer(Modifier.height(16.dp))
            Subtitle(stringResource(R.string.make_sure_device_nearby_and_powered_on))
        }
        Column(
            Modifier.padding(top = 32.dp)
        ) {
            // Passes DISCONNECTED so openPairingHelp logs the MoreHelpDisconnected selection.
            textButton(
                stringResource(R.string.more_help),
                { openPairingHelp(fragment, ConnectionState.DISCONNECTED, analyticsLogger) }
            )
        }
    }

}

@Composable
fun GamingModeToggle(
    gamingModeViewModel: GamingModeViewModel,
    musicProcessingViewModel: MusicProcessingViewModel
) {
    // Same null-to-unchecked mapping as AutoPauseToggle. The change handler receives both view
    // models, so the music processing model takes part in toggling gaming mode.
    val enabled by gamingModeViewModel.enabledState.observeAsState()

    ToggleRow(
        title = stringResource(R.string.gaming_mode_text),
        subtitle = stringResource(R.string.gaming_mode_description),
        checked = enabled == true,
        onCheckedChange = GamingModeToggleAction(musicProcessingViewModel, gamingModeViewModel)
    )
}

@Composable
fun MicMonitoringToggle(viewModel: MicMonitoringViewModel) {
    // The checked state follows scenarioActive, and null counts as unchecked.
    val enabled by viewModel.scenarioActive.observeAsState()

    ToggleRow(
        title = stringResource(R.string.micmonitoring_text),
        subtitle = stringResource(R.string.micmonitoring_description),
        checked = enabled == true,
        onCheckedChange = ScenarioToggleAction(viewModel)
    )
}


@Composable
fun MultipointToggle(viewModel: MultipointViewModel) {
    // Same pattern as the other toggles: multipointEnabled drives the switch, and a missing value
    // shows as off.
    val enabled by viewModel.multipointEnabled.observeAsState()

    ToggleRow(
        title = stringResource(R.string.multipoint_text),
        subtitle = stringResource(R.string.multipoint_description),
        checked = enabled == true,
        onCheckedChange = MultipointToggleAction(viewModel)
    )
}

/**
 * Mirrors DeviceStatusScreen's layout but shows a plain Caption with no spinner, because no search
 * is in progress.
 */
@Composable
fun NotFoundScreen(
    fragment: Fragment,
    analyticsLogger: AnalyticsLogger
) {
    Column(
        Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.SpaceEvenly
    ) {
        Column(
            Modifier
                .semantics(mergeDescendants = true) { }
        ) {
            Caption(stringResource(R.string.we_cannot_find_earbuds))
            Spacer(Modifier.height(16.dp))
            Subtitle(stringResource(R.string.make_sure_device_nearby_and_powered_on))
        }
        Column(
            Modifier.padding(top = 32.dp)
        ) {
            // Passes NOT_FOUND, which is the only state that logs MoreHelpNotFound.
            textButton(
                stringResource(R.string.more_help),
                { openPairingHelp(fragment, ConnectionState.NOT_FOUND, analyticsLogger) }
            )
        }
    }
}

@Composable
fun SearchingScreen() {
    Column(
        Modifier
            .fillMaxWidth()
    ) {
        SearchingMessage(stringResource(R.string.looking_for_earbuds))
    }
}

/**
 * Logs which screen the help request came from, then opens the pairing help link. Only NOT_FOUND
 * is logged as not-found, and every other state, SEARCHING included, is logged as disconnected. A
 * null logger skips the analytics step, but the link still opens.
 */
fun openPairingHelp(
    fragment: Fragment,
    connection: ConnectionState,
    analyticsLogger: AnalyticsLogger?
) {
    if (connection == ConnectionState.NOT_FOUND) {
        analyticsLogger?.let {
            PairSender.sendPair(
                "selection", "MoreHelpNotFound", it, "DASH_000_Device_Dashboard"
            )
        }
    } else {
        analyticsLogger?.let {
            PairSender.sendPair(
                "selection", "MoreHelpDisconnected", it, "DASH_000_Device_Dashboard"
            )
        }
    }
    // fragment.context is null when the fragment is not attached. The !! on the next line then
    // throws, so this must only run while the fragment is attached, as it is from a click on the
    // dashboard.
    val pairingHelpLink = fragment.context?.getString(R.string.pairing_link)
    HelpLinkOpener.open(fragment, pairingHelpLink!!)
}

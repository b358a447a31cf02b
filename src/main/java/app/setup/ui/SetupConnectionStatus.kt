/*
 * Draws the setup connection status screen from the view model's device and its observed
 * connection state, and reacts when that state changes. An effect keyed on the state and context
 * logs one analytics event on CONNECTED or DISCONNECTED. On CONNECTED it schedules a two-second
 * timer that opens firmware update. On DISCONNECTED it goes straight to the connection error
 * screen through a coroutine on the main dispatcher. The device name and model image sit above a
 * merged status group whose icon and text switch together between connecting and connected.
 */
package app.setup.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.ActionOnlyNavDirections
import com.soldelor.oblalin.R
import com.soldelor.oblalin.ui.setup.SetupViewModel
import app.analytics.AnalyticsLogger
import app.device.DeviceImages
import app.locate.ConnectionState
import app.ui.ModalBottomFragment
import app.theme.AppTheme
import app.theme.ThemeAccessor
import java.util.Timer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * When logger is null, every analytics call is skipped and navigation still happens.
 */
@Composable
fun ConnectionStatusScreen(
    serviceFragment: ModalBottomFragment,
    setupViewModel: SetupViewModel,
    logger: AnalyticsLogger?
) {
    // This scope is tied to this composable, so coroutines launched in it later, including the one
    // from the timer task, are cancelled once the screen leaves composition.
    val scope = rememberCoroutineScope()

    Column(modifier = Modifier.fillMaxSize().padding(horizontal = 20.dp, vertical = 32.dp)) {
        val device = setupViewModel.device
        // Delegated read of the view model's State, so each change recomposes this column and
        // restarts the effect below.
        val connectionState: ConnectionState? by setupViewModel.connectionState
        val context = LocalContext.current

        // Keyed on state and context, so logging and navigation run once per state change rather
        // than on every recomposition.
        DisposableEffect(connectionState, context) {
            when (connectionState) {
                ConnectionState.CONNECTED -> {
                    // Run times are sent as interpolated strings. A null device or model code
                    // falls back to empty text for deviceModel.
                    logger?.logEvent("ADD_020_Connecting", mapOf("pairingRunTime" to "${setupViewModel.connectStartTime}",
                        "connectingRunTime" to "${setupViewModel.connectDuration}","finalStatus" to "Connected",
                        "deviceModel" to (setupViewModel.device?.bleDeviceInfo?.modelCode ?: "")))
                    // A new Timer runs the task once after 2000 ms, so the checkmark and the
                    // connected text stay visible for two seconds before the firmware step opens.
                    Timer().schedule(NavigateToFirmwareTask(scope, serviceFragment), 2000)
                }
                ConnectionState.DISCONNECTED -> {
                    logger?.logEvent("ADD_020_Connecting", mapOf("pairingRunTime" to "${setupViewModel.connectStartTime}",
                        "connectingRunTime" to "${setupViewModel.connectDuration}","finalStatus" to "Disconnected",
                        "deviceModel" to (setupViewModel.device?.bleDeviceInfo?.modelCode ?: "")))
                    // Unlike the connected path, error navigation is launched at once with no
                    // delay.
                    scope.launch(Dispatchers.Main) {
                        serviceFragment.navigateToFragment(
                            ActionOnlyNavDirections(R.id.action_global_setupConnectionErrorFragment)
                        )
                    }
                }
                else -> {
                    "Connection state ${connectionState?.name}"
                }
            }
            onDispose { }
        }

        // Takes all the height the outer column has left and centres its children vertically.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A null device gives an empty name and model code, so the screen still composes
            // before a device is set.
            val deviceName = device?.deviceName ?: ""
            val modelCode = device?.bleDeviceInfo?.modelCode ?: ""

            Text(
                text = deviceName,
                modifier = Modifier.fillMaxWidth().focusable(),
                textAlign = TextAlign.Center,
                style = AppTheme.typography.headline
            )
            // DeviceImages picks the drawable from the model code. The image has no content
            // description, so screen readers skip it.
            Image(
                painter = painterResource(DeviceImages.imageFor(modelCode)),
                contentDescription = null,
                modifier = Modifier.fillMaxWidth().weight(1f)
            )

            // Status icon and text are announced together
            Column(
                modifier = Modifier.semantics(mergeDescendants = true) { },
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Any state other than CONNECTED, including null and DISCONNECTED, shows the
                // spinner.
                if (connectionState == ConnectionState.CONNECTED) {
                    Image(
                        painter = painterResource(R.drawable.bordered_checkmark),
                        contentDescription = null,
                        modifier = Modifier.size(32.dp)
                    )
                } else {
                    CircularProgressIndicator(
                        modifier = Modifier.size(32.dp),
                        color = AppTheme.colors.accent
                    )
                }
                // Uses the same condition as the icon, so the icon and the text always match.
                val connectingStatus: String = stringResource(
                    if (connectionState == ConnectionState.CONNECTED) {
                        R.string.device_connected
                    } else {
                        R.string.device_connecting
                    }
                )
                Text(
                    text = connectingStatus,
                    modifier = Modifier.fillMaxWidth().semantics {
                        // The assertive live region makes accessibility services announce the
                        // switch from connecting to connected straight away.
                        liveRegion = LiveRegionMode.Assertive
                    },
                    textAlign = TextAlign.Center,
                    style = AppTheme.typography.body
                )
            }
        }
    }
}

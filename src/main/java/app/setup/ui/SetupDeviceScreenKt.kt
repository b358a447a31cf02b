/*
 * Shows a found Bluetooth device's name and model image with two actions, connect or reject,
 * inside a bottom-sheet fragment. While composed, it registers a bond-state broadcast receiver
 * wired to a retry action and a connection-error action. Both buttons log the same analytics event
 * name with a different selection value and the device's model code, then navigate. Connect goes
 * through handleConnect, which moves on only when the view model's cached-device connect returns
 * true; the other button always goes to the nearby-devices step.
 */
package app.setup.ui

import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import androidx.compose.foundation.Image
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.ActionOnlyNavDirections
import app.analytics.AnalyticsLogger
import app.battery.filledButton
import app.battery.outlinedButton
import app.device.DeviceImages
import app.theme.ThemeAccessor
import app.ui.ModalBottomFragment
import ble.device.BtDevice
import com.soldelor.oblalin.R
import com.soldelor.oblalin.ui.setup.SetupViewModel
import connection.DeviceConnector

/**
 * setupViewModel must end up non-null, because the body dereferences it with !!; passing null
 * explicitly throws a NullPointerException when the screen is composed.
 */
@Composable
fun SetupDeviceScreen(
    fragment: ModalBottomFragment,
    // When omitted, the view model is taken from the current ViewModelStoreOwner.
    setupViewModel: SetupViewModel? = viewModel(),
    analyticsLogger: AnalyticsLogger? = null,
) {
    val viewModel = setupViewModel
    val logger = analyticsLogger
    val baseModifier = Modifier
    val modifier = baseModifier.fillMaxSize().padding(horizontal = 20.dp, vertical = 32.dp)
    Column(modifier) {
        // device may be null, so the name and model code below fall back to empty strings instead
        // of failing.
        val device = viewModel!!.device
        val context = LocalContext.current
        // Listens for bond state changes while the screen is shown
        DisposableEffect(context) {
            val filter = IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED)

            // Both actions capture viewModel, device and context as they are when the effect runs;
            // later changes to them are not seen unless context changes and the effect restarts.
            val receiver: BroadcastReceiver = DeviceConnector.createBondStateReceiver(
                SetupRetryAction(viewModel, fragment, logger, device, context),
                ConnectionErrorAction(fragment)
            )
            context.registerReceiver(
                receiver,
                filter
            )
            // Compose disposes this result when the screen leaves composition or the context key
            // changes.
            ReceiverDisposable(context, receiver)
        }

        // The content column takes the height the buttons leave.
        val weightModifier = baseModifier.weight(1f)
        Column(
            weightModifier,
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            val deviceName = device?.deviceName ?: ""
            val titleStyle = ThemeAccessor.typography.title
            Text(
                deviceName,
                baseModifier.fillMaxWidth().focusable(),
                textAlign = TextAlign.Center,
                style = titleStyle,
            )

            // The model code picks the drawable through DeviceImages.imageFor; the null content
            // description marks the image as decorative for accessibility services.
            val modelCode = device?.bleDeviceInfo?.modelCode ?: ""
            Image(
                painterResource(DeviceImages.imageFor(modelCode)),
                null,
                baseModifier.fillMaxSize(),
            )
        }

        // The Row only wraps the button column, which stacks the two buttons with 12 dp gaps.
        Row {
            val buttonSpacing = Arrangement.spacedBy(12.dp)
            Column(verticalArrangement = buttonSpacing) {
                val connectLabel = stringResource(R.string.connect)
                filledButton(connectLabel, {
                    handleConnect(fragment, viewModel, logger, device, context)
                })
                outlinedButton(stringResource(R.string.this_is_not_my_device), {
                    // Analytics event
                    if (logger != null) logger.logEvent(
                        "ADD_011_Device_Found",
                        mapOf(
                            Pair("selection", "IsntMyDevice"),
                            Pair(
                                "deviceModel",
                                device?.bleDeviceInfo?.modelCode ?: ""
                            )
                        )
                    )
                    // This navigation runs whether or not a logger was supplied; logging is
                    // skipped silently when it is null.
                    fragment.navigateToFragment(
                        ActionOnlyNavDirections(
                            R.id.action_setupDeviceFoundFragment_to_setupNearbyDevicesFragment
                        )
                    )
                })
            }
        }
    }
}

/**
 * Logs the Connect selection when a logger is given, then asks the view model to connect the
 * cached device. Only a true result moves to the connection status screen; false leaves the user
 * here. setupViewModel must be non-null or !! throws.
 */
fun handleConnect(
    fragment: ModalBottomFragment,
    setupViewModel: SetupViewModel?,
    analyticsLogger: AnalyticsLogger?,
    device: BtDevice?,
    context: Context
) {
    // Analytics event
    if (analyticsLogger != null) analyticsLogger.logEvent(
        "ADD_011_Device_Found",
        mapOf(
            Pair("selection", "Connect"),
            Pair(
                "deviceModel",
                device?.bleDeviceInfo?.modelCode ?: ""
            )
        )
    )
    if (setupViewModel!!.connectCachedDevice(context)) {
        fragment.navigateToFragment(
            ActionOnlyNavDirections(
                R.id.action_global_setupConnectionStatusFragment
            )
        )
    }
}

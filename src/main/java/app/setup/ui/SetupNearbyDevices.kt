/*
 * Draws the Compose screen that lists nearby Bluetooth devices and starts a connection to the one
 * the user picks. While the screen is composed, a bond-state broadcast receiver stays registered.
 * It is built from a reconnect action and an error-navigation action, and the disposable effect
 * unregisters it. Each row's Connect button calls connectToDevice, which logs analytics, stores
 * the device on the shared view model and moves to the connection-status screen only if the cached
 * connect succeeds. A text button logs a separate event and opens the "don't see your device"
 * screen.
 */
package app.setup.ui

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.IntentFilter
import androidx.compose.foundation.Image
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.ActionOnlyNavDirections
import app.analytics.AnalyticsLogger
import app.battery.elevatedButton
import app.battery.textButton
import app.theme.ThemeAccessor
import app.ui.ModalBottomFragment
import app.device.DeviceImages
import ble.device.BtDevice
import connection.DeviceConnector
import com.soldelor.oblalin.R
import com.soldelor.oblalin.ui.setup.SetupViewModel

@Composable
fun NearbyDevicesScreen(
    fragment: ModalBottomFragment,
    analytics: AnalyticsLogger?,
    viewModel: SetupViewModel = viewModel()
) {
    // The rows are the values of this map, shown in the map's iteration order.
    val discoveredDevices = viewModel.discoveredDevices
    val context = LocalContext.current

    // Keyed on the context. If the context changes, Compose disposes the old registration and runs
    // this block again, so only one receiver is registered at a time.
    DisposableEffect(context) {
        val intentFilter = IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
        // The receiver is built from two callbacks: one that reconnects through the view model and
        // one that navigates to the error screen.
        val deviceConnector = DeviceConnector.createBondStateReceiver(
            ReconnectAction(viewModel, context, fragment, analytics),
            NavigateToErrorAction(fragment)
        )
        // The filter admits only bond-state-change broadcasts.
        context.registerReceiver(deviceConnector, intentFilter)

        // The returned result is disposed when the screen leaves composition or the context
        // changes.
        ReceiverDisposable(context, deviceConnector)
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 20.dp, vertical = 32.dp)
    ) {
        Text(
            text = stringResource(R.string.nearby_devices),
            style = ThemeAccessor.typography.title,
            modifier = Modifier.fillMaxWidth().focusable(),
            textAlign = TextAlign.Center
        )

        Spacer(modifier = Modifier.height(20.dp))

        // Summary of the devices being rendered; the string is not used further
        "Rendering devices " + discoveredDevices.value.values.map { device -> device.bleDeviceInfo?.classicMacAddress }.joinToString(separator = "-", prefix = "[", postfix = "]", transform = DeviceNameFormatter)

        // The list has weight 1, so it takes the space left between the title and the bottom text
        // button.
        LazyColumn(modifier = Modifier.weight(1f)) {
            // Keys must be unique in a LazyColumn. Two devices with the same classic MAC address,
            // or the same fallback MAC, would collide. Every item gets the content type null, so
            // all rows share one type.
            items(discoveredDevices.value.values.toList(), key = DeviceLabelFunction, contentType = NullFunction) { device ->
                DeviceRow(context, fragment, viewModel, device, analytics)
            }
        }

        // Logs the same event name as Connect, but with the selection "DontSeeDevice".
        textButton(
            text = stringResource(R.string.do_not_see_your_device),
            onClick = {
                analytics?.logEvent("ADD_013_Nearby_Devices", mapOf("selection" to "DontSeeDevice"))

                fragment.navigateToFragment(
                    ActionOnlyNavDirections(
                        R.id.action_setupNearbyDevicesFragment_to_setupDontSeeYourDeviceFragment
                    )
                )
            }
        )
    }
}

@Composable
fun DeviceRow(context: Context, fragment: ModalBottomFragment, viewModel: SetupViewModel, device: BtDevice,
                      analytics: AnalyticsLogger?
) {
    // A device without BLE info gets an empty model code. That empty code is what gets passed to
    // the image lookup.
    val modelNumber = device.bleDeviceInfo?.modelCode ?: ""

    // Merging descendant semantics lets accessibility services treat the image, name and button as
    // a single element.
    Row(
        modifier = Modifier
            .height(112.dp)
            .padding(top = 12.dp)
            .focusable()
            .fillMaxWidth()
            .semantics(mergeDescendants = true) {},
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The image has no content description, so only the device name and button text are
        // announced.
        Image(
            painter = painterResource(DeviceImages.imageFor(modelNumber)),
            contentDescription = null,
            modifier = Modifier.fillMaxHeight()
        )

        Spacer(modifier = Modifier.width(36.dp))

        Column(
            modifier = Modifier
                .weight(1f)
        ) {
            Text(
                text = device.deviceName,
                style = ThemeAccessor.typography.body
            )

            Spacer(modifier = Modifier.height(16.dp))

            elevatedButton(
                text = stringResource(R.string.connect),
                onClick = {
                    connectToDevice(context, fragment, viewModel, device, analytics)
                }
            )
        }
    }
}

/**
 * Runs when a row's Connect button is pressed.
 */
fun connectToDevice(context: Context, fragment: ModalBottomFragment, viewModel: SetupViewModel, device: BtDevice,
                    analytics: AnalyticsLogger?
) {
    // The model code falls back to an empty string here too, so the event always carries a
    // deviceModel entry.
    analytics?.logEvent(
        "ADD_013_Nearby_Devices",
        mapOf("selection" to "Connect", "deviceModel" to (device.bleDeviceInfo?.modelCode ?: ""))
    )
    // The chosen device is stored before the connect call, so the shared view model already holds
    // it when connectCachedDevice runs.
    viewModel.device = device
    // Navigation happens only on a true result. On false, the user stays on this screen.
    if (viewModel.connectCachedDevice(context)) {
        fragment.navigateToFragment(
            SetupDirections.actionGlobalSetupConnectionStatusFragment()
        )
    }
}

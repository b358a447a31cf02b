/*
 * Builds a Compose permissions screen with one row per requirement: Bluetooth always, plus
 * location services and fine-location permission below API 31. Each requirement composable reads
 * its state from view model LiveData or from Accompanist permission state. It then picks a label
 * and an optional click action and passes them to PermissionItem. PermissionItem draws the row,
 * inverts its colors and adds a checkmark when granted, and is clickable only when an action is
 * given. Actions log an analytics event and start a system intent, request a permission, or open
 * app settings.
 */
package permissions

import app.analytics.AnalyticsLogger
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import com.soldelor.oblalin.R
import com.soldelor.oblalin.ui.MainActivityViewModel
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberMultiplePermissionsState
import com.google.accompanist.permissions.rememberPermissionState
import com.google.accompanist.permissions.shouldShowRationale
import app.battery.textButton
import app.theme.ThemeAccessor
import device.info.HelpLinkOpener
import util.openAppSettings

/**
 * The default model comes from LocalViewModelStoreOwner, and checkNotNull throws
 * IllegalStateException with the given message when no owner is present.
 */
@Composable
fun PermissionsScreen(
    model: MainActivityViewModel =
        viewModel(checkNotNull(LocalViewModelStoreOwner.current) {
            "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
        }),
    analyticsHandler: AnalyticsLogger,
    fragment: Fragment
) {
    Column(Modifier.padding(horizontal = 20.dp)) {
        // weight(1f) gives this column all leftover height, which centers the text vertically and
        // pushes the rows and button to the bottom.
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.Center) {
            Text(
                text = stringResource(id = R.string.permissions_header),
                style = ThemeAccessor.getTypography().headline
            )
            // mergeDescendants makes accessibility services read the description and disclaimer as
            // one node, and EmptySemantics adds no properties of its own.
            Column(
                Modifier
                    .padding(top = 16.dp)
                    .semantics(mergeDescendants = true, properties = EmptySemantics),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Below API 31 the location rows are also shown, so the description text chosen
                // here matches those rows.
                val description = if (Build.VERSION.SDK_INT < 31) {
                    stringResource(id = R.string.permissions_description_with_location)
                } else {
                    stringResource(id = R.string.permissions_description)
                }
                // Screen readers get a lowercased copy of the visible text instead of the text
                // itself.
                Text(
                    text = description,
                    modifier = Modifier.semantics { contentDescription = description.lowercase() },
                    style = ThemeAccessor.getTypography().body
                )

                if (Build.VERSION.SDK_INT < 31) {
                    Text(
                        text = stringResource(id = R.string.permission_disclaimer),
                        style = ThemeAccessor.getTypography().label.copy(
                            color = ThemeAccessor.getColorScheme().subtleText
                        )
                    )
                }
            }
        }
        Column(
            Modifier
                .fillMaxWidth()
                .padding(top = 24.dp, bottom = 20.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            BluetoothPermission(model, analyticsHandler)
            // The same API 31 cutoff as the description, so the text and the rows always agree.
            if (Build.VERSION.SDK_INT < 31) {
                LocationPermission(model, analyticsHandler)
                FineLocationPermission(model)
            }
        }
        // Logs the LearnMore selection before opening the link. The fragment must be attached when
        // tapped, because a null context makes !! throw NullPointerException.
        textButton(
            text = stringResource(id = R.string.learn_more),
            modifier = Modifier.padding(bottom = 32.dp),
            onClick = {
                analyticsHandler.logEvent(
                    "LAU_001_Android_Permissions",
                    mapOf(
                        "selection" to "LearnMore",
                        "screen" to "LAU_001"
                    )
                )
                HelpLinkOpener.openLink(fragment, fragment.context?.getString(R.string.permissions_link)!!)
            }
        )
    }
}

/**
 * On API 31 and above the row reflects both the adapter-enabled flag from the model and the
 * BLUETOOTH_SCAN and BLUETOOTH_CONNECT runtime grants. Below 31 it reflects only the enabled flag.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun BluetoothPermission(model: MainActivityViewModel, analyticsHandler: AnalyticsLogger) {
    val context: Context = LocalContext.current
    // The activity result is ignored, so model.refresh() runs after the enable prompt returns,
    // whether the user accepted or declined.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        model.refresh()
    }
    // This is null until the LiveData emits. Every check below treats null as disabled, through ?:
    // false or != true.
    val isEnabled by model.bluetoothEnabled.observeAsState()
    // Only the API 31+ branch reads or writes this value, overwriting it on each recomposition.
    // The older branch passes a literal true instead.
    var granted by remember { mutableStateOf(true) }
    // Logs TurnOnBluetooth, then starts the system enable-Bluetooth request through the launcher
    // so the refresh callback fires on return.
    val requestBluetoothEnable = {
        analyticsHandler.logEvent(
            "LAU_001_Android_Permissions",
            mapOf(
                "selection" to "TurnOnBluetooth",
                "screen" to "LAU_001"
            )
        )
        val intent = Intent("android.bluetooth.adapter.action.REQUEST_ENABLE")
        intent.action = "android.bluetooth.adapter.action.REQUEST_ENABLE"
        launcher.launch(intent)
    }
    // Android 12+ needs the runtime Bluetooth permissions before Bluetooth can be used
    if (Build.VERSION.SDK_INT >= 31) {
        val permissions = listOf(
            "android.permission.BLUETOOTH_SCAN",
            "android.permission.BLUETOOTH_CONNECT"
        )
        val permissionsState = rememberMultiplePermissionsState(permissions)
        // True only when both permissions in the list are granted.
        granted = permissionsState.allPermissionsGranted
        // A null action leaves the row non-clickable once everything is satisfied. Otherwise
        // permissions are handled before enabling: granted=true and isEnabled=false leads to the
        // enable request, while granted=false asks for permissions first.
        val onClick: (() -> Unit)? = if (isEnabled == true && granted) null else {
            {
                if (granted) {
                    if (isEnabled != true) {
                        requestBluetoothEnable()
                    }
                } else if (permissionsState.shouldShowRationale) {
                    openAppSettings(context)
                } else {
                    permissionsState.launchMultiplePermissionRequest()
                }
            }
        }
        BluetoothPermissionRow(isEnabled ?: false, granted, onClick)
    } else {
        // Before API 31 only the enabled flag matters, so a tap can only request enabling
        // Bluetooth.
        BluetoothPermissionRow(
            isEnabled ?: false,
            granted = true,
            onClick = if (isEnabled != true) { { requestBluetoothEnable() } } else null
        )
    }
}

/**
 * A missing permission takes label priority over the enabled state. The row counts as granted only
 * when both flags are true. For example, isEnabled=true with granted=false shows the permissions
 * label and no checkmark.
 */
@Composable
fun BluetoothPermissionRow(isEnabled: Boolean, granted: Boolean, onClick: (() -> Unit)? = null) {
    val displayText = if (granted) {
        if (isEnabled) {
            stringResource(id = R.string.ble_access_granted)
        } else {
            stringResource(id = R.string.ble_access_request)
        }
    } else {
        stringResource(id = R.string.bluetooh_permissions)
    }
    PermissionItem(
        text = displayText,
        granted = isEnabled && granted,
        icon = painterResource(id = R.drawable.permission_ble_icon),
        onClick = onClick
    )
}

/**
 * Tracks the device location setting through model.locationEnabled. A tap while it is false or
 * null logs TurnOnLocation and opens system location settings.
 */
@Composable
fun LocationPermission(model: MainActivityViewModel, analyticsHandler: AnalyticsLogger) {
    val context: Context = LocalContext.current
    val isEnabled by model.locationEnabled.observeAsState()

    val displayText = if (isEnabled == true) {
        stringResource(id = R.string.gps_access_granted)
    } else {
        stringResource(id = R.string.gps_access_request)
    }

    PermissionItem(
        text = displayText,
        granted = isEnabled ?: false,
        icon = painterResource(id = R.drawable.permission_location_icon),
        onClick = if (isEnabled != true) { {
            analyticsHandler.logEvent(
                "LAU_001_Android_Permissions",
                mapOf(
                    "selection" to "TurnOnLocation",
                    "screen" to "LAU_001"
                )
            )
            // The Intent has no target component, so the system resolves it by action alone. There
            // is no result callback, so nothing here refreshes the state on return.
            val intent = Intent()
            intent.action = "android.settings.LOCATION_SOURCE_SETTINGS"
            context.startActivity(intent)
        }} else null
    )
}

/**
 * Accompanist holds the ACCESS_FINE_LOCATION status and recomposes this function when it changes.
 * The row is tappable only while the permission is not granted.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun FineLocationPermission(model: MainActivityViewModel) {
    val context = LocalContext.current
    val state = rememberPermissionState("android.permission.ACCESS_FINE_LOCATION")
    val isLocationGranted = state.status.isGranted

    val displayText = if (isLocationGranted) {
        stringResource(id = R.string.location_access_granted)
    } else {
        stringResource(id = R.string.location_access_request)
    }

    PermissionItem(
        text = displayText,
        granted = state.status.isGranted,
        icon = painterResource(id = R.drawable.permission_location_icon),
        onClick = when (isLocationGranted) {
            true -> null
            false -> { {
                // A rationale means the system dialog will not be shown again, so the user is sent
                // to app settings instead of launching the request.
                if (state.status.shouldShowRationale) {
                    openAppSettings(context)
                } else {
                    state.launchPermissionRequest()
                }
            } }
        }
    )
}

/**
 * By default the row uses a surface background with onSurface text and icon tint on a primary
 * circle. A granted row swaps these to a primary background with surface-colored text and tint on
 * a secondary circle.
 */
@Composable
fun PermissionItem(
    text: String,
    granted: Boolean = false,
    icon: Painter,
    onClick: (() -> Unit)? = null
) {
    var backgroundColor = ThemeAccessor.getColorScheme().surface
    var textColor = ThemeAccessor.getColorScheme().onSurface
    var iconBackground = ThemeAccessor.getColorScheme().primary
    var iconTint = ThemeAccessor.getColorScheme().onSurface
    // Granted items are drawn with inverted colors
    if (granted) {
        backgroundColor = ThemeAccessor.getColorScheme().primary
        textColor = ThemeAccessor.getColorScheme().surface
        iconBackground = ThemeAccessor.getColorScheme().secondary
        iconTint = ThemeAccessor.getColorScheme().surface
    }
    val shape = RoundedCornerShape(12.dp)

    Row(
        modifier = Modifier
            .background(backgroundColor, shape)
            .defaultMinSize(minHeight = 60.dp)
            .fillMaxWidth()
            .border(1.dp, ThemeAccessor.getColorScheme().surface, shape)
            .composed {
                if (onClick != null) {
                    Modifier.clickable(role = Role.Button) { onClick() }
                } else {
                    Modifier
                }
            }
            .semantics(mergeDescendants = true, properties = EmptySemantics)
            .padding(horizontal = 20.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A 40dp circle holding a 20dp icon, centered and tinted with the current state's color.
        Box(
            modifier = Modifier
                .padding(end = 16.dp)
                .size(40.dp)
                .background(iconBackground, CircleShape),
            contentAlignment = Alignment.Center
        ) {
            Image(
                painter = icon,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                colorFilter = ColorFilter.tint(iconTint)
            )
        }

        // weight(1f) takes the remaining width, which pins the checkmark to the end of the row.
        Text(
            text = text,
            modifier = Modifier.weight(1f),
            style = ThemeAccessor.getTypography().label.copy(color = textColor)
        )

        if (granted) {
            Image(
                painter = painterResource(id = R.drawable.ic_checkmark),
                contentDescription = null
            )
        }
    }
}

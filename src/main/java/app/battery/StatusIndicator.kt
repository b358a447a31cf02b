/*
 * Renders a small connection badge: a dot or spinner beside a status line, both derived from the
 * device's connection state and firmware-update status held in a StatusIndicatorModel. Each
 * composition reads the two State values, which subscribes it to their changes, then decides which
 * icon to show and which string to print. A firmware install in progress takes priority over any
 * connection state for both the icon and the text. The row is a polite live region with merged
 * descendants, so accessibility services announce the text when it changes.
 */
package app.battery

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.locate.ConnectionState
import app.theme.ThemeAccessor
import com.soldelor.oblalin.R
import com.soldelor.oblalin.repository.fwupgrade.UpdateStatus
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.liveRegion

@Composable
fun showStatusIndicator(statusIndicatorModel: StatusIndicatorModel, textStyle : TextStyle? = null)
{
    // Both flags are reassigned on every composition, so they always reflect the current state
    // rather than keeping earlier values; they are always set to opposite values, so exactly one
    // of the dot or the spinner is shown.
    val isBusyVisible = remember { mutableStateOf(false) }
    val isGreenVisible = remember { mutableStateOf(false) }
    val connectionState = statusIndicatorModel.status.value?.state       // state of the Ble device
    val fwUpgradeState = statusIndicatorModel.fwUpdateStatus.value       // state of the Fw Upgrade
    val fwUpgradeStatus = fwUpgradeState?.status

    // An ongoing install wins over the connection state, so the spinner shows even while the
    // device reports CONNECTED.
    if (fwUpgradeStatus == UpdateStatus.INSTALLING)
    {
        isBusyVisible.value = true
        isGreenVisible.value = false
    }
    else
    {
        // The transitional states CONNECTING, SEARCHING and DISCONNECTING show the spinner; every
        // other state, including DISCONNECTED, NOT_FOUND and a null device, shows a dot.
        when (connectionState) {
            ConnectionState.CONNECTING -> {
                isBusyVisible.value = true
                isGreenVisible.value = false
            }

            ConnectionState.CONNECTED -> {
                isBusyVisible.value = false
                isGreenVisible.value = true
            }

            ConnectionState.SEARCHING -> {
                isBusyVisible.value = true
                isGreenVisible.value = false
            }

            ConnectionState.DISCONNECTING -> {
                isBusyVisible.value = true
                isGreenVisible.value = false
            }

            else -> {
                isBusyVisible.value = false
                isGreenVisible.value = true
            }
        }
    }

    // Merging descendants makes the image and text one accessibility node; since the image has no
    // description, only the status text is announced.
    Row(modifier = Modifier
            .semantics(mergeDescendants = true, properties = { liveRegion = LiveRegionMode.Polite })
            .width(25.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Box(
            modifier = Modifier
                .align(Alignment.CenterVertically), Alignment.TopStart

        )
        {
            // A visible dot is not always green: for example, NOT_FOUND sets isGreenVisible to
            // true, and the when below then picks the red dot because only CONNECTED maps to the
            // green one.
            if (isGreenVisible.value)
            {
                Image(
                    painterResource(
                        id = when (connectionState) {
                            ConnectionState.CONNECTED -> {
                                R.drawable.ble_status_green_dot
                            }

                            else ->
                            {
                                R.drawable.ble_status_red_dot
                            }
                        }
                    ),
                    contentDescription = null

                )


            }

            // The spinner takes the indicator colour from the theme so it matches the level bars
            // elsewhere in the app.
            if (isBusyVisible.value) {
                CircularProgressIndicator(
                    modifier = Modifier
                        .size(10.dp),
                    color = ThemeAccessor.colorScheme.indicator,
                    strokeWidth = 1.dp,
                )

            }
        }
        Column(
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .padding(start = 6.dp)
            ,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        )

        {
            val context = LocalContext.current
            val textHeader = statusIndicatorModel.status.value
            val fwUpgradeModel = statusIndicatorModel.fwUpdateStatus.value
            // This mirrors the icon logic: the installing status takes priority, then the
            // connection state picks the string, and a null or unlisted state yields an empty
            // string.
            val displayTextHeader = when {
                fwUpgradeModel?.status == UpdateStatus.INSTALLING -> {
                    context.getString(R.string.updating)
                }

                else -> when (textHeader?.state) {
                    ConnectionState.CONNECTED -> { context.getString(R.string.device_connected)
                        }

                    ConnectionState.DISCONNECTED -> { context.getString(R.string.device_disconnected)
                        }

                    ConnectionState.CONNECTING -> {context.getString(R.string.device_connecting)
                           }

                    ConnectionState.DISCONNECTING -> { context.getString(R.string.device_disconnecting)
                            }

                    ConnectionState.SEARCHING ->{context.getString(R.string.device_searching)
                            }
                    ConnectionState.NOT_FOUND ->{context.getString(R.string.device_not_found)
                           }
                    else -> {
                            ""}
                }
            }
            // A caller-supplied textStyle replaces the theme's caption style; when it is null, the
            // caption style is used.
            Text(
                text = displayTextHeader,
                lineHeight = 16.sp,
                style = (textStyle ?: ThemeAccessor.typography.caption),
            )
        }
    }
}

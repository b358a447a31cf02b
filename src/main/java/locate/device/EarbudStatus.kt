/*
 * Renders a status row for one earbud of a located device: an icon with a line of text beside it,
 * both derived from the current LocateDevice value held in LocateDeviceStatusModel. The left and
 * right composables differ only in which side's connected-and-playing check chooses between the
 * bell animation and the static dot. The dot drawable and the text come from statusDotDrawable and
 * statusText, which instead key on whether earbudString equals "PLAY_LEFT_EARBUD" or
 * "PLAY_RIGHT_EARBUD". Each row is an assertive live region, so accessibility services announce
 * its text when the state changes.
 */
package locate.device

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.battery.LottieAnimation
import app.locate.ConnectionState
import app.theme.ThemeAccessor
import com.soldelor.oblalin.R

@Composable
fun LeftEarbudStatus(
    locateDeviceStatusModel: LocateDeviceStatusModel,
    textStyle: TextStyle? = null,
    earbudString: String
) {
    Row(
        modifier = Modifier
            .semantics(true) {
                // Merging descendants with semantics(true) makes the icon and text one node, and
                // the assertive live region announces changes to it right away.
                liveRegion = LiveRegionMode.Assertive
            }
            .defaultMinSize(minHeight = 25.dp)
            .wrapContentSize(),
    ) {
        // Only the animation is sized with this value; the static dot Image keeps its drawable's
        // own size.
        val dotSize = 20.dp
        Box(
            modifier = Modifier.align(Alignment.CenterVertically),
        ) {
            if(isLeftConnected(locateDeviceStatusModel)) {
                LottieAnimation(modifier = Modifier.size(dotSize),
                    rawResId = R.raw.lottie_locate_bell)
            } else {
                // The dot is not tied to this composable's side: its colour follows earbudString,
                // so a left row given "PLAY_RIGHT_EARBUD" shows the right bud's state.
                Image(
                    painter = painterResource(
                        id = statusDotDrawable(
                            locateDeviceStatusModel = locateDeviceStatusModel,
                            earbudString = earbudString
                        ),
                    ),
                    contentDescription = null,
                )
            }
        }

        Column(
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .padding(start = 6.dp)
        ) {
            // The style falls back in order: the label style while this side plays, else the
            // caller's textStyle, else caption.
            Text(
                text = statusText(
                    context = LocalContext.current,
                    locateDeviceStatusModel = locateDeviceStatusModel,
                    earbudString = earbudString
                ),
                lineHeight = 16.sp,
                style = if (isLeftConnected(locateDeviceStatusModel)) ThemeAccessor.typography.label
                else if (textStyle != null) textStyle else ThemeAccessor.typography.caption
            )
        }
    }
}


@Composable
fun RightEarbudStatus(
    locateDeviceStatusModel: LocateDeviceStatusModel,
    textStyle: TextStyle? = null,
    earbudString: String
) {
    Row(
        modifier = Modifier
            .semantics(true) {
                liveRegion = LiveRegionMode.Assertive
            }
            .defaultMinSize(minHeight = 25.dp)
            .wrapContentSize(),
    ) {
        val dotSize = 20.dp
        Box(modifier = Modifier.align(Alignment.CenterVertically)) {
            if (isRightConnected(locateDeviceStatusModel)) {
                LottieAnimation(modifier = Modifier.size(dotSize), rawResId = R.raw.lottie_locate_bell)
            } else {
                Image(
                    painter = painterResource(
                        id = statusDotDrawable(
                            locateDeviceStatusModel = locateDeviceStatusModel,
                            earbudString = earbudString
                        )
                    ),
                    contentDescription = null
                )
            }
        }

        Column(
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .padding(start = 6.dp)
        ) {
            Text(
                text = statusText(
                    context = LocalContext.current,
                    locateDeviceStatusModel = locateDeviceStatusModel,
                    earbudString = earbudString
                ), lineHeight = 16.sp,
                style = if (isRightConnected(locateDeviceStatusModel)) ThemeAccessor.typography.label
                else if (textStyle != null) textStyle else ThemeAccessor.typography.caption
            )
        }
    }

}

/**
 * Returns the drawable resource for the status dot based on the bud connection state.
 */
fun statusDotDrawable(
    locateDeviceStatusModel: LocateDeviceStatusModel,
    earbudString: String
): Int {
    // Reading the State's value during composition subscribes the caller, so the row recomposes
    // when the status changes.
    val status = locateDeviceStatusModel.locateDeviceStatus.value

    // Green needs both a matching side string and that side CONNECTED; a null status or any other
    // string yields red.
    return when {
        earbudString == "PLAY_LEFT_EARBUD" &&
                status?.leftBudState == ConnectionState.CONNECTED ->
            R.drawable.ble_status_green_dot

        earbudString == "PLAY_RIGHT_EARBUD" &&
                status?.rightBudState == ConnectionState.CONNECTED ->
            R.drawable.ble_status_green_dot

        else -> R.drawable.ble_status_red_dot
    }
}


/**
 * Returns the descriptive status text based on the bud state and playing state.
 */
fun statusText(
    context: Context,
    locateDeviceStatusModel: LocateDeviceStatusModel,
    earbudString: String
): String {
    val status = locateDeviceStatusModel.locateDeviceStatus.value

    // Order matters: playing is tested before plain connected, so a connected, playing left bud
    // gets device_Playing_Sound, while a connected, silent one falls through to device_connected.
    return when {
        earbudString == "PLAY_LEFT_EARBUD" &&
                isLeftConnected(locateDeviceStatusModel) ->
            context.getString(R.string.device_Playing_Sound)

        earbudString == "PLAY_RIGHT_EARBUD" &&
                isRightConnected(locateDeviceStatusModel) ->
            context.getString(R.string.device_Playing_Sound)

        earbudString == "PLAY_LEFT_EARBUD" &&
                status?.leftBudState == ConnectionState.CONNECTED ->
            context.getString(R.string.device_connected)

        earbudString == "PLAY_RIGHT_EARBUD" &&
                status?.rightBudState == ConnectionState.CONNECTED ->
            context.getString(R.string.device_connected)

        else -> context.getString(R.string.device_disconnected)
    }
}

// True when the left bud is connected and currently playing the locate sound.
fun isLeftConnected(locateDeviceStatusModel: LocateDeviceStatusModel): Boolean {
    val status = locateDeviceStatusModel.locateDeviceStatus.value
    // With a null status the comparison is false and the && stops, so status is only dereferenced
    // when it is non-null.
    return status?.leftBudState == ConnectionState.CONNECTED &&
            status.isLeftBudPlaying
}

// True when the right bud is connected and currently playing the locate sound.
fun isRightConnected(locateDeviceStatusModel: LocateDeviceStatusModel): Boolean {
    val status = locateDeviceStatusModel.locateDeviceStatus.value
    return status?.rightBudState == ConnectionState.CONNECTED &&
            status.isRightBudPlaying
}

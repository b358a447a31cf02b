/*
 * Shows the device search state as a centered vertical stack: an 80-size Lottie loading animation,
 * a title and a message. The items are separated by 32 spacers, and all text is centered and
 * styled from ThemeAccessor.
 */
package app.setup.ui

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.battery.LottieAnimation
import app.theme.ThemeAccessor
import com.soldelor.oblalin.R

@Composable
fun LookingForDevices() {
    // Main composable for showing "Looking for devices..." UI
    val modifier = Modifier
    // Only a horizontal padding of 20 is applied; vertical padding is zero.
    val padding = modifier.padding(horizontal = 20.dp)

    // Arrangement.Center only moves children when the column is given more height than they need;
    // without a size modifier, the column otherwise wraps its content.
    Column(
        modifier = padding,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        LottieAnimation(
            modifier = modifier.size(80.dp),
            rawResId = R.raw.lottie_loading_animation,
        )

        // The same 32 gap separates the animation from the title and the title from the message.
        val spacing = 32f
        Spacer(modifier.height(spacing.dp))

        val title = stringResource(R.string.looking_for_devices)
        val style = ThemeAccessor.typography.title
        Text(
            title,
            modifier.focusable(),
            textAlign = TextAlign.Center,
            style = style,
        )

        Spacer(modifier.height(spacing.dp))

        val message = stringResource(R.string.setup_devices_searching_or_notfound_message)
        val style2 = ThemeAccessor.typography.body
        Text(
            message,
            modifier.focusable(),
            textAlign = TextAlign.Center,
            style = style2,
        )
    }
}

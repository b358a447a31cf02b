/*
 * Fixed composable lambdas for the dashboard header: two themed icons and a device screen.
 */
package app.dashboard.compose

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.theme.ThemeAccessor

/**
 * Holds the composable lambdas for the device list icon, the settings icon and the device title.
 */
object DeviceListComposables {

    /**
     * Device list icon tinted with the current theme's icon color, with a localized content
     * description for accessibility.
     */
    val headerComposable: @Composable () -> Unit = {
        val color = ThemeAccessor.colorScheme
        Icon(
            painter = painterResource(com.soldelor.oblalin.R.drawable.ic_device_list),
            contentDescription = stringResource(com.soldelor.oblalin.R.string.device_list_header),
            tint = color.iconTint
        )
    }

    /**
     * Uses the same pattern with the settings drawable and label.
     */
    val settingsComposable: @Composable () -> Unit = {
        val color = ThemeAccessor.colorScheme
        Icon(
            painter = painterResource(com.soldelor.oblalin.R.drawable.ic_settings),
            contentDescription = stringResource(com.soldelor.oblalin.R.string.settings),
            tint = color.iconTint
        )
    }

    /**
     * Device screen with a hard-coded name instead of one taken from a selected device.
     */
    val immerseComposable: @Composable () -> Unit = {
        DeviceScreen(
            deviceName = "Oblalin Immerse"
        )
    }
}

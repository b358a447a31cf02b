/*
 * Renders the no-devices-found setup screen in Compose, passing the fragment and its analytics
 * handler.
 */
package com.soldelor.oblalin.ui.setup

import androidx.compose.runtime.Composable
import app.setup.ui.NoDevicesFoundScreen

internal class NoDevicesFoundContent(
    private val fragment: SetupNoDevicesFoundFragment,
) {
    @Composable
    operator fun invoke() {
        NoDevicesFoundScreen(
            fragment = fragment,
            analytics = fragment.analyticsHandler,
        )
    }
}

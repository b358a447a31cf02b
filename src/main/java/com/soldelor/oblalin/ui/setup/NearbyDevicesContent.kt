/*
 * Renders the nearby-devices setup screen, passing the fragment, its analytics handler, and its
 * setupViewModel as the view model.
 */
package com.soldelor.oblalin.ui.setup

import androidx.compose.runtime.Composable
import app.setup.ui.NearbyDevicesScreen

internal class NearbyDevicesContent(
    private val fragment: SetupNearbyDevicesFragment,
) {
    @Composable
    operator fun invoke() {
        NearbyDevicesScreen(
            fragment = fragment,
            analytics = fragment.analyticsHandler,
            viewModel = fragment.setupViewModel,
        )
    }
}

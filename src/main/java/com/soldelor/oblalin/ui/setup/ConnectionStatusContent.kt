/*
 * Renders the connection-status setup screen, passing the fragment, its analytics handler as the
 * logger, and its setupViewModel.
 */
package com.soldelor.oblalin.ui.setup

import androidx.compose.runtime.Composable
import app.setup.ui.ConnectionStatusScreen

internal class ConnectionStatusContent(
    private val fragment: SetupConnectionStatusFragment,
) {
    @Composable
    operator fun invoke() {
        ConnectionStatusScreen(
            serviceFragment = fragment,
            logger = fragment.analyticsHandler,
            setupViewModel = fragment.setupViewModel,
        )
    }
}

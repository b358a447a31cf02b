/*
 * Renders the connection-error setup screen in Compose, passing the navigation controller as the
 * back callback, plus the fragment and its analytics handler.
 */
package com.soldelor.oblalin.ui.setup

import androidx.compose.runtime.Composable
import app.setup.ui.SetupConnectionError
import androidx.navigation.NavController

internal class ConnectionErrorContent(
    private val controller: NavController,
    private val fragment: SetupConnectionErrorFragment,
) {
    @Composable
    operator fun invoke() {
        SetupConnectionError(
            backCallback = controller,
            analytics = fragment.analyticsHandler,
            fragment = fragment,
        )
    }
}

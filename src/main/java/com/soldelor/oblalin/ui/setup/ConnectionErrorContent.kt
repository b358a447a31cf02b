package com.soldelor.oblalin.ui.setup

import androidx.compose.runtime.Composable
import app.setup.ui.SetupConnectionError
import w3.l_2

/**
 * Renders the setup connection error screen, using controller to handle going back.
 */
internal class ConnectionErrorContent(
    private val controller: l_2,
    private val fragment: SetupConnectionErrorFragment,
) {
    @Composable
    operator fun invoke() {
        SetupConnectionError(
            backController = controller,
            analyticsHandler = fragment.analyticsHandler,
            fragment = fragment,
        )
    }
}

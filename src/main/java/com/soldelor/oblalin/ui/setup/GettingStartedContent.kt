/*
 * Renders the getting-started setup screen in Compose, passing the fragment and its analytics
 * handler as the logger.
 */
package com.soldelor.oblalin.ui.setup

import androidx.compose.runtime.Composable
import app.setup.ui.GettingStartedScreen

internal class GettingStartedContent(
    private val fragment: SetupGettingStartedFragment,
) {
    @Composable
    operator fun invoke() {
        GettingStartedScreen(
            fragment = fragment,
            analyticsLogger = fragment.analyticsHandler,
        )
    }
}

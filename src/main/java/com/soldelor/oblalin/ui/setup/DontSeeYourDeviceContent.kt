/*
 * Renders the screen shown when the user does not see their device, passing the fragment and its
 * analytics handler.
 */
package com.soldelor.oblalin.ui.setup

import androidx.compose.runtime.Composable
import app.setup.ui.DidNotSeeDeviceScreen

internal class DontSeeYourDeviceContent(
    private val fragment: SetupDontSeeYourDeviceFragment,
) {
    @Composable
    operator fun invoke() {
        DidNotSeeDeviceScreen(
            fragment = fragment,
            analytics = fragment.analyticsHandler,
        )
    }
}

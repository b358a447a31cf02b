/*
 * Renders the firmware-update setup screen, passing two view models held by the fragment
 * (firmwareViewModel and setupViewModel), the fragment itself, and its analytics handler.
 */
package com.soldelor.oblalin.ui.setup

import androidx.compose.runtime.Composable
import app.setup.ui.SetupFirmwareUpdateScreen

internal class FirmwareUpdateContent(
    private val fragment: SetupFirmwareUpdateFragment,
) {
    @Composable
    operator fun invoke() {
        SetupFirmwareUpdateScreen(
            firmwareUpdateViewModel = fragment.firmwareViewModel,
            setupViewModel = fragment.setupViewModel,
            fragment = fragment,
            analyticsLogger = fragment.analyticsHandler,
        )
    }
}

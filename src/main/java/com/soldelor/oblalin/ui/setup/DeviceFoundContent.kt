/*
 * Renders the device-found setup screen, passing the fragment together with its setupViewModel and
 * analytics handler, which are read on each invocation.
 */
package com.soldelor.oblalin.ui.setup

import androidx.compose.runtime.Composable
import app.setup.ui.SetupDeviceScreen

internal class DeviceFoundContent(
    private val fragment: SetupDeviceFoundFragment,
) {
    @Composable
    operator fun invoke() {
        SetupDeviceScreen(
            fragment = fragment,
            setupViewModel = fragment.setupViewModel,
            analyticsLogger = fragment.analyticsHandler,
        )
    }
}

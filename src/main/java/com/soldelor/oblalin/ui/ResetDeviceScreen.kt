/*
 * Draws the shared remove/reset layout in reset mode, wiring in the fragment's reset dialog, view
 * model, analytics handler and navigation controller.
 */
package com.soldelor.oblalin.ui

import androidx.compose.runtime.Composable
import androidx.navigation.fragment.findNavController
import consent.removeResetBaseLayout

class ResetDeviceScreen(private val fragment: ResetDeviceFragment) {
    @Composable
    operator fun invoke() {
        // Device state is null when no device is selected.
        removeResetBaseLayout(
            confirmationDialog = fragment.resetDialog,
            mainViewModel = fragment.viewModel,
            analyticsHandler = fragment.analyticsHandler,
            navigationState = fragment.findNavController(),
            operation = "Reset",
            deviceState = fragment.viewModel.selectedDevice.value?.state
        )
    }
}

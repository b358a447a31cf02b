/*
 * Draws the shared remove/reset layout in remove mode, wiring in the fragment's remove dialog,
 * view model, analytics handler and navigation controller.
 */
package com.soldelor.oblalin.ui

import androidx.compose.runtime.Composable
import androidx.navigation.fragment.findNavController
import consent.removeResetBaseLayout

class RemoveDeviceScreen (private val fragment: RemoveDeviceFragment) {
    @Composable
    operator fun invoke() {
        // Device state is null when no device is selected.
        removeResetBaseLayout(
            confirmationDialog = fragment.removeDialog,
            mainViewModel = fragment.viewModel,
            analyticsHandler = fragment.analyticsHandler,
            navigationState = fragment.findNavController(),
            operation = "Remove",
            deviceState = fragment.viewModel.selectedDevice.value?.state
        )
    }
}

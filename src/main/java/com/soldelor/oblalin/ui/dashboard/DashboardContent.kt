/*
 * Composes the dashboard screen from the fragment's view models. It passes the observed selected
 * device's name, or an empty string while none is observed, together with the list and settings
 * actions.
 */
package com.soldelor.oblalin.ui.dashboard

import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import app.dashboard.compose.DeviceScreen

class DashboardContent(private val fragment: DashboardFragment) {
    @Composable
    operator fun invoke() {
        DeviceScreen(
            deviceName = fragment.deviceDashboardViewModel.selectedDevice.observeAsState().value?.name ?: "",
            viewModel = fragment.deviceDashboardViewModel,
            firmwareModel = fragment.firmwareUpdateViewModel,
            primaryAction = ShowSelectionListAction(fragment),
            secondaryAction = OpenSettingsAction(fragment),
        )
    }
}

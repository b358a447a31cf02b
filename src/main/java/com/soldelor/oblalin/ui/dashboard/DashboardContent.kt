package com.soldelor.oblalin.ui.dashboard

import androidx.compose.runtime.Composable
import screens.DeviceScreen

class DashboardContent(private val fragment: DashboardFragment) : @Composable() () -> Unit {
    @Composable
    override fun invoke() {
        DeviceScreen(
            deviceName = fragment.deviceDashboardViewModel.selectedDevice.value?.name ?: "",
            deviceDashboardViewModel = fragment.deviceDashboardViewModel,
            firmwareUpdateViewModel = fragment.firmwareUpdateViewModel,
            showSelectionList = ShowSelectionListAction(fragment),
            openSettings = OpenSettingsAction(fragment),
        )
    }
}

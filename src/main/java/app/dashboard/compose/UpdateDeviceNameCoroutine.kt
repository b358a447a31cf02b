package app.dashboard.compose

import com.soldelor.oblalin.ui.dashboard.DeviceDashboardViewModel

fun updateDeviceNameCoroutine(
    viewModel: DeviceDashboardViewModel,
    name: String, newName: String
) = viewModel.bleDevicesDao.updateName(name, newName)

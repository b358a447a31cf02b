/*
 * Renames the stored device that matches bluetoothAddress and returns whatever updateName returns.
 */
package app.dashboard.compose

import com.soldelor.oblalin.ui.dashboard.DeviceDashboardViewModel

fun updateDeviceNameCoroutine(
    viewModel: DeviceDashboardViewModel,
    bluetoothAddress: String, name: String
) = viewModel.bleDevicesDao.updateName(bluetoothAddress, name)

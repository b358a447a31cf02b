/*
 * Looks up a stored device by id and, when found, runs the view model's locate task on the main
 * dispatcher; unknown ids do nothing.
 */
package locate.device

import androidx.lifecycle.viewModelScope
import com.soldelor.oblalin.ui.locatedevice.LocateDeviceViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun LocateDeviceStartCoroutine(viewModel: LocateDeviceViewModel, deviceId: String) {
    viewModel.bleDevicesDao.getDevice(deviceId)?.let { device ->
        viewModel.viewModelScope.launch(Dispatchers.Main) {
            viewModel.locateDeviceTask(device)
        }
    }
}

/*
 * When the loaded upgrade's device is still known to the device repository, marks the update
 * RESTART_NEEDED and then sends the deferred-restart confirmation on an IO coroutine; an unknown
 * device changes nothing.
 */
package adapters

import androidx.lifecycle.viewModelScope
import com.soldelor.oblalin.repository.fwupgrade.UpdateStatus
import com.soldelor.oblalin.ui.firmware.FirmwareUpdateViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class OnUpdateRestartCheck(private val model: FirmwareUpdateViewModel) {

    fun run() {
        // Throws when no upgrade or address is loaded.
        val deviceAddress = model.fwUpgrade.value?.deviceAddress!!
        if (model.deviceRepository.getDevice(deviceAddress) != null) {
            // Device found: mark the update as needing a restart
            model.fwUpgradeRepository.setUpdateState(deviceAddress, UpdateStatus.RESTART_NEEDED)

            // Defer the restart
            model.viewModelScope.launch(Dispatchers.IO) {
                DeferRestartAction(model).run()
            }
        }
    }
}

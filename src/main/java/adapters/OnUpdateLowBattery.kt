/*
 * Marks the loaded upgrade's device LOW_BATTERY; the !! throws when no upgrade or device address
 * is loaded.
 */
package adapters

import com.soldelor.oblalin.repository.fwupgrade.UpdateStatus
import com.soldelor.oblalin.ui.firmware.FirmwareUpdateViewModel

class OnUpdateLowBattery(private val model: FirmwareUpdateViewModel)  {

    fun run() {
        val deviceAddress = model.fwUpgrade.value?.deviceAddress!!
        model.fwUpgradeRepository.setUpdateState(deviceAddress, UpdateStatus.LOW_BATTERY)
    }

}

/*
 * Moves the loaded upgrade to WRAPPING_UP; unlike OnUpdateLowBattery, a missing upgrade or device
 * address is skipped instead of throwing.
 */
package adapters

import com.soldelor.oblalin.repository.fwupgrade.UpdateStatus
import com.soldelor.oblalin.ui.firmware.FirmwareUpdateViewModel

class OnUpdateStart(private val model: FirmwareUpdateViewModel) {

    fun run() {
        model.fwUpgrade.value?.also { upgrade ->
            upgrade.deviceAddress?.also { deviceAddress ->
                model.fwUpgradeRepository.setUpdateState(deviceAddress, UpdateStatus.WRAPPING_UP)
            }
        }
    }

}

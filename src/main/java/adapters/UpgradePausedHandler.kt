/*
 * Pauses the update for the address of the firmware upgrade held by the view model; with no
 * upgrade or no address it does nothing.
 */
package adapters

import com.soldelor.oblalin.ui.firmware.FirmwareUpdateViewModel

class UpgradePausedHandler(private val viewModel: FirmwareUpdateViewModel){
    operator fun invoke(){
        viewModel.apply {
            logTag
            "onUpgradePaused() setting PAUSED to device ${deviceAddress}"
            fwUpgrade.value?.deviceAddress?.let {
                fwUpgradeRepository.pauseUpdate(it)
            }
        }
    }
}

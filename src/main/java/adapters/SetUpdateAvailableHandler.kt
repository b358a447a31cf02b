/*
 * Marks the firmware upgrade held by the view model as available in the upgrade repository, doing
 * nothing when there is no upgrade or no address.
 */
package adapters

import com.soldelor.oblalin.repository.fwupgrade.UpdateStatus
import com.soldelor.oblalin.ui.firmware.FirmwareUpdateViewModel

class SetUpdateAvailableHandler(private val viewModel: FirmwareUpdateViewModel){
    operator fun invoke(){
        viewModel.apply {
            fwUpgrade.value?.deviceAddress?.let {
                fwUpgradeRepository.setUpdateState(
                    it,
                    UpdateStatus.AVAILABLE
                )
            }
        }
    }
}

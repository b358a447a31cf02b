/*
 * Turns the upgrade library's end state into an update status, stores it for the view model's
 * device address, and marks that device disconnected when a restart is needed.
 */
package adapters

import com.soldelor.oblalin.repository.fwupgrade.UpdateStatus
import com.soldelor.oblalin.ui.firmware.FirmwareUpdateViewModel
import com.soldelor.protocollib.data.ota.OTAUpgradeEndType

class UpgradeCompleteHandler(private val viewModel: FirmwareUpdateViewModel, private val upgradeState: OTAUpgradeEndType){
    operator fun invoke(){
        viewModel.apply{
            // The upgrade library's end states are told apart by their position
            val status = when (upgradeState.ordinal) {
                0 -> UpdateStatus.RESTART_NEEDED
                1 -> UpdateStatus.COMPLETE
                // Ordinal 2 and any ordinal above 3 match none of these cases and fall through to
                // AVAILABLE.
                3 -> UpdateStatus.FAILED
                else ->UpdateStatus.AVAILABLE
            }
            fwUpgradeRepository.setUpdateState(deviceAddress,status)
            if(status== UpdateStatus.RESTART_NEEDED)deviceRepository.setDisconnected(deviceAddress)
        }
    }
}

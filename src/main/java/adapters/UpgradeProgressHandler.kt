/*
 * Records download progress for the current upgrade's device and marks that device as installing,
 * ignoring calls when there is no upgrade address.
 */
package adapters

import com.soldelor.oblalin.repository.fwupgrade.UpdateStatus
import com.soldelor.oblalin.ui.firmware.FirmwareUpdateViewModel
import kotlin.math.floor

class UpgradeProgressHandler(private val viewModel: FirmwareUpdateViewModel, private val progress: Double){
    operator fun invoke() {
        viewModel.apply {
            fwUpgrade.value?.deviceAddress?.let { address ->
                if (floor(progress) > 0.0) {
                    fwUpgradeRepository.setDownloadProgress(address, progress.toInt())
                    fwUpgrade.value?.deviceAddress?.let { fwUpgradeRepository.setUpdateState(it, UpdateStatus.INSTALLING) }
                }
            }
        }
    }
}

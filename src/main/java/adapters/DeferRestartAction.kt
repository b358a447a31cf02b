package adapters

import com.soldelor.oblalin.ui.firmware.FirmwareUpdateViewModel
import upgrade.UpgradeConfirmation

class DeferRestartAction(private val model: FirmwareUpdateViewModel) {

    fun run() {
        // Confirms the finished transfer with a silent commit, so the device is not restarted
        // immediately.
        model.upgradeManager.sendConfirmation(UpgradeConfirmation.TRANSFER_COMPLETE, com.qualcomm.qti.libraries.upgrade.data.a_2.SILENT_COMMIT)
    }

}

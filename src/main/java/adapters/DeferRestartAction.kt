/*
 * Confirms a finished transfer to the upgrade manager with the silent-commit option;
 * OnUpdateRestartCheck runs this on the IO dispatcher after marking the update RESTART_NEEDED.
 */
package adapters

import com.soldelor.oblalin.ui.firmware.FirmwareUpdateViewModel
import com.qualcomm.qti.gaiaclient.core.upgrade.UpgradeConfirmation
import com.qualcomm.qti.libraries.upgrade.data.UpgradeOption

class DeferRestartAction(private val model: FirmwareUpdateViewModel) {

    fun run() {
        model.upgradeManager.sendConfirmation(UpgradeConfirmation.TRANSFER_COMPLETE, UpgradeOption.SILENT_COMMIT)
    }

}

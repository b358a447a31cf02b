/*
 * Records, for the loaded upgrade's device, a check time fifteen days from now, and does nothing
 * while no upgrade is loaded.
 */
package adapters

import com.soldelor.oblalin.ui.firmware.FirmwareUpdateViewModel
import java.util.Date
import java.util.concurrent.TimeUnit

class DashboardNotificationSnooze(private val model: FirmwareUpdateViewModel) {

    fun run() {
        val upgrade = model.fwUpgrade.value
        upgrade?.apply {
            model.fwUpgradeRepository.setCheckedAt(deviceAddress, Date().apply {
                time += TimeUnit.DAYS.toMillis(15)
            })
        }
    }

}

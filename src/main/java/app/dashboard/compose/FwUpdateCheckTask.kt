/*
 * Timer task that shows the update-available popup from the fragment's lifecycle scope, but only
 * when a device is selected and its automatic firmware update is turned off.
 */
package app.dashboard.compose

import androidx.lifecycle.lifecycleScope
import app.db.entity.FWUpgrade
import com.soldelor.oblalin.ui.dashboard.DashboardFragment
import java.util.TimerTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FwUpdateCheckTask(private val dashboardFragment: DashboardFragment, private val deviceState: FWUpgrade) :
    TimerTask() {
    override fun run() {
        val device = dashboardFragment.deviceDashboardViewModel.selectedDevice.value
        if (device != null && !device.autoFWUpdate) {
            // Moves from the timer thread to the main dispatcher, since the popup builds UI.
            dashboardFragment.lifecycleScope.launch(Dispatchers.Main) {
                dashboardFragment.FwUpdatePopupEffect(deviceState)
            }
        }
    }
}

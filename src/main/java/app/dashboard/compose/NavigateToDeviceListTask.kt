/*
 * Timer task that pops the dashboard off the back stack, with launchWhenResumed holding the work
 * until the fragment is resumed.
 */
package app.dashboard.compose

import androidx.lifecycle.lifecycleScope
import com.soldelor.oblalin.ui.dashboard.DashboardFragment
import java.util.TimerTask

class NavigateToDeviceListTask(private val dashboardFragment: DashboardFragment) : TimerTask() {
    override fun run() {
        dashboardFragment.lifecycleScope.launchWhenResumed {
            dashboardFragment.NavigateToDeviceList()
        }
    }
}

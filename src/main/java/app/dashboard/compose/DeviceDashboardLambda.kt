/*
 * Composable wrapper that renders the device status screen, passing the hosting fragment, the
 * analytics logger and the device dashboard view model straight through.
 */
package app.dashboard.compose

import androidx.compose.runtime.Composable
import androidx.fragment.app.Fragment
import app.analytics.AnalyticsLogger
import com.soldelor.oblalin.ui.dashboard.DeviceDashboardViewModel

class DeviceDashboardLambda(
    private val fragment: Fragment,
    private val connection: AnalyticsLogger,
    private val deviceDashboardViewModel: DeviceDashboardViewModel
) {
    @Composable
    operator fun invoke() {
        DeviceStatusScreen(fragment, connection, deviceDashboardViewModel)
    }
}

/*
 * No-argument callback that calls onSettingsItemClick with action id 7 on every invocation. It
 * passes along the fragment, navigation controller, logger and both view models given at
 * construction.
 */
package app.ui.screens

import androidx.fragment.app.Fragment
import app.analytics.AnalyticsLogger
import com.soldelor.oblalin.ui.dashboard.DeviceDashboardViewModel
import com.soldelor.oblalin.ui.firmware.FirmwareUpdateViewModel
import w3.l_2

class DashboardNavigateLambda(
    private val fragment: Fragment,
    private val navController: l_2,
    private val settingsStore: AnalyticsLogger,
    private val dashboardViewModel: DeviceDashboardViewModel,
    private val firmwareViewModel: FirmwareUpdateViewModel,
) : () -> Unit {
    override fun invoke() {
        // The id is fixed, so every instance triggers the same action.
        onSettingsItemClick(
            fragment,
            navController,
            settingsStore,
            dashboardViewModel,
            firmwareViewModel,
            id = 7,
        )
    }
}

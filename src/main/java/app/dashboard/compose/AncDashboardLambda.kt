/*
 * Composable wrapper that renders the noise control content on the dashboard. It passes the ANC
 * and device dashboard view models and the analytics logger through, with a fixed analytics tag
 * for the dashboard screen.
 */
package app.dashboard.compose

import androidx.compose.runtime.Composable
import app.analytics.AnalyticsLogger
import com.soldelor.oblalin.ui.dashboard.ANCViewModel
import com.soldelor.oblalin.ui.dashboard.DeviceDashboardViewModel

class AncDashboardLambda(
    private val ancViewModel: ANCViewModel,
    private val deviceDashboardViewModel: DeviceDashboardViewModel,
    private val connection: AnalyticsLogger
) {
    @Composable
    operator fun invoke() {
        NoiseControlContent(
            viewModel = ancViewModel,
            deviceDashboardViewModel,
            analytics = connection,
            analyticsTag = "DASH_000_Device_Dashboard"
        )
    }
}

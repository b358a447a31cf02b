/*
 * Composable wrapper that draws the full dashboard screen inside the app theme. It reads every
 * view model, the analytics handler and the nav controller from the hosting DashboardFragment on
 * each composition.
 */
package app.dashboard.compose

import androidx.compose.runtime.Composable
import androidx.navigation.fragment.findNavController
import app.theme.AppTheme
import com.soldelor.oblalin.ui.dashboard.DashboardFragment

class DashboardScaffoldLambda(private val dashboardFragment: DashboardFragment) {
    @Composable
    operator fun invoke() {
        AppTheme {
            // findNavController throws unless the fragment is hosted in a navigation graph, so
            // this must only compose while the fragment is attached there.
            DashboardScreen(
                dashboardFragment,
                dashboardFragment.deviceDashboardViewModel,
                dashboardFragment.ancViewModel,
                dashboardFragment.musicProcessingViewModel,
                dashboardFragment.autoPauseViewModel,
                dashboardFragment.gamingModeViewModel,
                dashboardFragment.multipointViewModel,
                dashboardFragment.micMonitoringViewModel,
                analyticsHandler = dashboardFragment.analyticsHandler,
                navController = dashboardFragment.findNavController()
            )
        }
    }
}

/*
 * Renders the equalizer route for the dashboard's selected device. It passes through the music
 * processing view model and the NavController, and the AnalyticsLogger held in the field named
 * uiState.
 */
package app.dashboard.compose

import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import app.analytics.AnalyticsLogger
import com.soldelor.oblalin.ui.dashboard.DeviceDashboardViewModel
import com.soldelor.oblalin.ui.equalizer.MusicProcessingViewModel

class MusicControlsContent(
    private val musicProcessingViewModel: MusicProcessingViewModel,
    private val navController: NavController,
    private val uiState: AnalyticsLogger,
    private val dashboardViewModel: DeviceDashboardViewModel,
    ) {

        @Composable
        operator fun invoke() {

            // With no device selected, the address falls back to an empty string rather than null.
            val deviceId = dashboardViewModel.selectedDevice.value?.bluetoothAddress ?: ""

            EqualizerScreen.EqualizerRoute(
                viewModel = musicProcessingViewModel,
                navController = navController,
                analyticsLogger = uiState,
                deviceAddress = deviceId
            )

        }
    }

/*
 * Exposes the mic monitoring toggle as a composable callable bound to one MicMonitoringViewModel.
 */
package app.dashboard.compose

import androidx.compose.runtime.Composable
import com.soldelor.oblalin.ui.micmonitoring.MicMonitoringViewModel

class MicMonitoringContent(
    private val micMonitoringViewModel: MicMonitoringViewModel
) {
    @Composable
    operator fun invoke() = MicMonitoringToggle(micMonitoringViewModel)
}

/*
 * Lays out the four earbud feature toggles in one column, centered and spaced 16 dp apart. Each
 * toggle gets only the view models it needs. The class holds them as fields from construction, so
 * every recomposition of invoke uses the same instances.
 */
package app.dashboard.compose

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp
import com.soldelor.oblalin.ui.autopause.AutoPauseViewModel
import com.soldelor.oblalin.ui.equalizer.MusicProcessingViewModel
import com.soldelor.oblalin.ui.gamingmode.GamingModeViewModel
import com.soldelor.oblalin.ui.micmonitoring.MicMonitoringViewModel
import com.soldelor.oblalin.ui.multipoint.MultipointViewModel

class ControlsScreenContent(
    private val autoPauseViewModel: AutoPauseViewModel,
    private val gamingModeViewModel: GamingModeViewModel,
    private val musicProcessingViewModel: MusicProcessingViewModel,
    private val multipointViewModel: MultipointViewModel,
    private val micMonitoringViewModel: MicMonitoringViewModel
) {

    /**
     * As an operator invoke, an instance can be called like a composable function, for example
     * content().
     */
    @Composable
    operator fun invoke() {
        Column(
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            AutoPauseToggle(autoPauseViewModel)
            // Gaming mode is the only toggle here that is handed two view models.
            GamingModeToggle(gamingModeViewModel, musicProcessingViewModel)
            MultipointToggle(multipointViewModel)
            MicMonitoringToggle(micMonitoringViewModel)
        }
    }
}

/*
 * Wraps the gaming mode toggle as a callable composable and passes along the equalizer view model,
 * which the toggle also receives.
 */
package app.dashboard.compose

import androidx.compose.runtime.Composable
import com.soldelor.oblalin.ui.equalizer.MusicProcessingViewModel
import com.soldelor.oblalin.ui.gamingmode.GamingModeViewModel

class GamingModeScreenContent(
    private val gamingModeViewModel: GamingModeViewModel,
    private val musicProcessingViewModel: MusicProcessingViewModel
) {

    @Composable
    operator fun invoke() {
        GamingModeToggle(gamingModeViewModel, musicProcessingViewModel)
    }
}

/*
 * Composable wrapper that renders the auto pause toggle bound to the given view model.
 */
package app.dashboard.compose

import androidx.compose.runtime.Composable
import com.soldelor.oblalin.ui.autopause.AutoPauseViewModel

class AutoPauseLambda(private val autoPauseViewModel: AutoPauseViewModel) {
    @Composable
    operator fun invoke() {
        AutoPauseToggle(autoPauseViewModel)
    }
}

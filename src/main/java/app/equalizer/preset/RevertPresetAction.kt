/*
 * Reverts equalizer changes as a click callback. It first sends a "selection"/"Revert" analytics
 * pair under "EQ_000_Equalizer", then runs RevertChangesCoroutine on Dispatchers.IO.
 */
package app.equalizer.preset

import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsLogger
import app.consent.PairSender
import com.soldelor.oblalin.ui.equalizer.MusicProcessingViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RevertPresetAction(
    private val eventTracker: AnalyticsLogger,
    private val viewModel: MusicProcessingViewModel
) : () -> Unit {
    override fun invoke() {
        PairSender.sendPair("selection", "Revert", eventTracker, "EQ_000_Equalizer")
        // viewModelScope ties the revert to the view model's lifetime, so it is cancelled when the
        // view model is cleared.
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            RevertChangesCoroutine(viewModel).run()
        }
    }
}

package app.dashboard.compose

import androidx.lifecycle.Observer
import app.anc.AncMode
import app.anc.AncStatus
import com.soldelor.oblalin.ui.dashboard.ANCViewModel

/** Hands what the earbuds report to the noise-control tile: [kind] 0 mode, 1 on/off, 2 hear-through gain. */
class ANCObserver(private val viewModel: ANCViewModel, private val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        // Values of the wrong type and nulls are dropped without a call, and an unknown kind does
        // nothing.
        when (kind) {
            0 -> (value as? AncMode)?.let { viewModel.updateState(mode = it) }
            1 -> (value as? AncStatus)?.let { viewModel.updateState(status = it) }
            2 -> (value as? Int)?.let { viewModel.updateState(leakThroughGain = it) }
        }
    }
}

package app.presenter

import android.util.Log
import app.anc.AncMode
import app.anc.CurationMode
import app.coroutines.AncModeTransforms

/** Maps the audio curation mode a presenter received to the mode the dashboard shows. */
class Presenter(private val presenter: ControlPresenter<*>) : (CurationMode) -> AncMode {
    /**
     * Logs the received mode under the presenter's tag, then returns the mode AncModeTransforms
     * maps it to.
     */
    override fun invoke(level: CurationMode): AncMode {
        Log.d(presenter.tagName(), "mode $level")
        return AncModeTransforms.toMode(level)
    }
}

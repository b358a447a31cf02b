package app.setup.ui

import com.soldelor.oblalin.ui.setup.SetupViewModel
import java.util.TimerTask

/**
 * TimerTask that runs the pending timeout callback once and then clears it.
 */
class CallbackTimerTask (val state: SetupViewModel.DiscoveryCallback) : TimerTask() {

    override fun run() {
        // Copied to a local first so the null check and the call use the same value.
        val callback = state.onTimeout
        if (callback != null) {
            callback()
            // Cleared only after the callback returns, so it runs at most once; if it throws, it
            // is left set.
            state.onTimeout = null
        }
    }
}

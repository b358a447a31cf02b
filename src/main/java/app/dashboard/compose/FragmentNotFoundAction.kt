/*
 * Adapts a fragment and an analytics logger into a no-argument callback that opens pairing help
 * for the NOT_FOUND connection state.
 */
package app.dashboard.compose

import androidx.fragment.app.Fragment
import app.analytics.AnalyticsLogger
import app.locate.ConnectionState

class FragmentNotFoundAction(
    private val fragment: Fragment,
    private val callback: AnalyticsLogger
) : () -> Unit {
    override fun invoke() {
        openPairingHelp(
            fragment,
            ConnectionState.NOT_FOUND,
            callback
        )
    }
}

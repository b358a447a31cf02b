/*
 * Click handler that opens pairing help for the disconnected state, passing the fragment and the
 * analytics logger.
 */
package app.dashboard.compose

import androidx.fragment.app.Fragment
import app.analytics.AnalyticsLogger
import app.locate.ConnectionState

class DisconnectLambda(
    private val fragment: Fragment,
    private val connection: AnalyticsLogger
) : () -> Unit {
    override fun invoke() {
        openPairingHelp(
            fragment,
            ConnectionState.DISCONNECTED,
            connection
        )
    }
}

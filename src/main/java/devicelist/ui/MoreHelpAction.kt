/*
 * Tap handler for the more-help entry: it sends a selection analytics pair for MoreHelp, then
 * hands the pairing_link string to HelpLinkOpener.
 */
package devicelist.ui

import app.consent.PairSender
import com.soldelor.oblalin.R
import com.soldelor.oblalin.ui.devicelist.DeviceListFragment
import device.info.HelpLinkOpener

internal class MoreHelpAction(private val fragment: DeviceListFragment) : () -> Unit {
    override fun invoke() {
        PairSender.sendPair(
            "selection",
            "MoreHelp",
            fragment.analyticsHandler,
            fragment.deviceListScreenName
        )
        // Needs an attached fragment, because a null context makes the !! throw.
        HelpLinkOpener.open(
            fragment,
            fragment.context?.getString(R.string.pairing_link)!!
        )
    }
}

/*
 * Draws the screen shown when a search found no devices: two message texts centered in the space
 * left above them, a fixed 40dp gap, then a column of two buttons. Both parameters default to
 * null, so the screen can be composed without a fragment or a logger. Search again and More help
 * each send a selection event through PairSender only when a logger is present. They then navigate
 * with SetupDirections.actionToSetupNav() or open the pairing help link, and either step is
 * skipped when fragment is null.
 */
package app.setup.ui

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.analytics.AnalyticsLogger
import app.battery.filledButton
import app.battery.textButton
import app.consent.PairSender
import app.theme.ThemeAccessor
import app.ui.ModalBottomFragment
import com.soldelor.oblalin.R
import device.info.HelpLinkOpener

/** Composable showing the UI for the no devices found
 */
@Composable
fun NoDevicesFoundScreen(fragment: ModalBottomFragment? = null,
                         analytics: AnalyticsLogger? = null) {

    // layout with text and button for re-scanning
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 20.dp, vertical = 32.dp)
    ) {
        // message texts, centered in the remaining space
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Center
        ) {
            Text(
                text = stringResource(R.string.we_did_not_find_any_devices),
                modifier = Modifier.fillMaxWidth().focusable(),
                style = ThemeAccessor.typography.bodyLarge,
            )

            Spacer(Modifier.height(16.dp))

            Text(
                text = stringResource(R.string.setup_devices_searching_or_notfound_message),
                modifier = Modifier.fillMaxWidth().focusable(),
                style = ThemeAccessor.typography.bodyMedium
            )
        }

        // Keeps at least 40dp between the weighted message block and the buttons, even when the
        // messages fill the space above.
        Spacer(Modifier.height(40.dp))

        // layout for the buttons
        Column(
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // rescan for devices
            filledButton(
                text = stringResource(R.string.search_again),
                onClick = {
                    analytics?.let {
                        // Events here carry this screen's tag as the last argument, which tells
                        // them apart from the same button events sent by DidNotSeeDeviceScreen.
                        PairSender.sendPair(
                            "selection", "SearchAgain", it,
                            "ADD_012_Not_Found"
                        )
                    }
                    val action = SetupDirections.actionToSetupNav()
                    fragment?.navigateToFragment(action)
                }
            )

            // more help
            textButton(
                text = stringResource(R.string.more_help),
                onClick = {
                    analytics?.let {
                        PairSender.sendPair(
                            "selection", "MoreHelp", it,
                            "ADD_012_Not_Found"
                        )
                    }

                    if (fragment != null) {
                        // Inside the null check the fragment is smart-cast to non-null, but its
                        // context can still be null, and then the !! throws before the link opens.
                        val link = fragment.context?.getString(R.string.pairing_link)!!
                        HelpLinkOpener.open(
                            fragment,
                            link
                        )
                    }
                }
            )
        }
    }
}

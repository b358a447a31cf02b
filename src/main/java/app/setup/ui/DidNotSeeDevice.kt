/*
 * Draws the screen for a device missing from the discovered list: two message texts centered in
 * the space left above them, then a row holding a column of two buttons at the bottom. Search
 * again sends a selection event through PairSender when an analytics logger is given, then
 * navigates the fragment with SetupDirections.actionToSetupNav(). More help sends its own event
 * the same way and opens the pairing help link through HelpLinkOpener. Without a logger, both
 * buttons still navigate or open the link but send no event.
 */
package app.setup.ui

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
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

/** Composable shown when the user does not see their device among the discovered devices.
 */
@Composable
fun DidNotSeeDeviceScreen(fragment: ModalBottomFragment, analytics: AnalyticsLogger?) {

    // layout with text and buttons for re-scanning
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
            // focusable() lets each text take focus on its own, so focus traversal can stop on the
            // messages as well as on the buttons.
            Text(
                text = stringResource(R.string.do_not_see_your_device),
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

        // layout for the buttons
        Row {
            // The buttons stack vertically with 12dp between them, and the wrapping Row holds only
            // this one column.
            Column(
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // rescan for devices
                filledButton(
                    text = stringResource(R.string.search_again),
                    onClick = {
                        analytics?.let {
                            // The last argument tags events from this screen; both buttons pass
                            // the same tag and differ only in the second argument.
                            PairSender.sendPair(
                                "selection", "SearchAgain", it,
                                "ADD_014_Did_Not_See"
                            )
                        }
                        fragment.navigateToFragment(SetupDirections.actionToSetupNav())
                    }
                )

                // more help
                textButton(
                    text = stringResource(R.string.more_help),
                    onClick = {
                        analytics?.let {
                            // The context is read when the button is clicked; if the fragment has
                            // none, the !! throws a NullPointerException and the link is not
                            // opened, though the event above has already been sent.
                            PairSender.sendPair(
                                "selection", "MoreHelp", it,
                                "ADD_014_Did_Not_See"
                            )
                        }

                        val link = fragment.context?.getString(R.string.pairing_link)!!
                        HelpLinkOpener.open(
                            fragment,
                            link
                        )
                    }
                )
            }
        }
    }
}

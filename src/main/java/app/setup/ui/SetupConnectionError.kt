/*
 * Renders the screen shown when setup could not connect: a title, two tips and an illustration
 * stacked above a pair of action buttons. The upper Column takes the leftover height through
 * weight, so the buttons stay at the bottom, and the illustration is centred in whatever space
 * remains under the tips. Both buttons log the same analytics event, told apart only by the
 * selection value, before acting. One then navigates with the global device-list action through
 * the given NavController, and the other opens a help link read from the fragment's context.
 */
package app.setup.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import app.analytics.AnalyticsLogger
import app.battery.filledButton
import app.battery.textButton
import app.feedback.PlaceholderText
import app.theme.ThemeAccessor
import com.soldelor.oblalin.MainNavigationDirections
import com.soldelor.oblalin.R
import device.info.HelpLinkOpener
import androidx.navigation.NavController

/**
 * Both callbacks are nullable: without a NavController the OK button only logs, and without a
 * logger neither button logs. The fragment is always needed for the help link.
 */
@Composable
fun SetupConnectionError(
    backCallback: NavController? = null,
    analytics: AnalyticsLogger? = null,
    fragment: Fragment,
) {
    Column(
        modifier =
            Modifier
                .padding(horizontal = 20.dp, vertical = 32.dp),
    ) {
        // weight(1f) lets this block fill all space the button row leaves free, and the bottom
        // padding keeps a 32 dp gap above the buttons.
        Column(
            modifier =
                Modifier
                    .weight(1f)
                    .padding(bottom = 32.dp),
            verticalArrangement = Arrangement.spacedBy(32.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = stringResource(id = R.string.setup_connection_error_title),
                modifier = Modifier.fillMaxWidth().focusable(),
                textAlign = TextAlign.Center,
                style = ThemeAccessor.typography.title,
            )
            Text(
                text = stringResource(id = R.string.setup_connection_error_tip_1),
                modifier = Modifier.fillMaxWidth().focusable(),
                style = ThemeAccessor.typography.body,
            )
            // The tip string carries a placeholder with the id action_button, filled with the same
            // OK label the filled button below shows.
            Text(
                text =
                    PlaceholderText
                        .Builder(stringResource(id = R.string.setup_connection_error_tip_2))
                        .addPlaceholder(
                            id = "action_button",
                            content = AnnotatedString(stringResource(id = R.string.ok)),
                        ).applyStyle()
                        .build(),
                modifier = Modifier.fillMaxWidth().focusable(),
                style = ThemeAccessor.typography.body,
            )
            // This nested weight gives the image the height left under the texts, and the
            // arrangement centres it there.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Center,
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_manual_pairing),
                    contentDescription = null,
                )
            }
        }
        Row {
            Column(
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // All three arguments of the device-list action are passed as false.
                filledButton(
                    text = stringResource(id = R.string.ok),
                    onClick = {
                        analytics?.logEvent("ADD_021_Could_Not_Connect", mapOf("selection" to "Ok"))
                        backCallback?.navigate(MainNavigationDirections.actionGlobalDevicelistFragment(false, false, false))
                    },
                )
                // The link is read from the fragment's context only when clicked.
                textButton(
                    text = stringResource(id = R.string.more_help),
                    onClick = {
                        analytics?.logEvent(
                            "ADD_021_Could_Not_Connect",
                            mapOf("selection" to "MoreHelp"),
                        )
                        val link = fragment.context?.getString(R.string.pairing_link)
                        HelpLinkOpener.openLink(fragment, link!!)
                    },
                )
            }
        }
    }
}

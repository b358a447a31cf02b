/*
 * Shows the terms of use screen: a header and description that scroll in the space above two
 * buttons. The text button logs its selection and opens the terms page. Accept logs its selection,
 * sets the flag under the stored key in the main view model's preferences to true, then navigates
 * to the Bluetooth screen.
 */
package consent

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import app.analytics.AnalyticsLogger
import app.battery.filledButton
import app.battery.textButton
import app.consent.TermsOfUseFragmentDirections
import app.theme.ThemeAccessor
import com.soldelor.oblalin.R
import com.soldelor.oblalin.ui.MainActivityViewModel
import device.info.HelpLinkOpener

/**
 * The terms of use shown on the first start. Accepting stores the flag in OblalinStorage, so the
 * splash does not show them again, and goes on to the Bluetooth permissions.
 */
@Composable
fun TermsScreen(
    fragment: Fragment,
    analyticsLogger: AnalyticsLogger,
    mainViewModel: MainActivityViewModel,
    navigationState: NavController
) {
    Column(Modifier.fillMaxSize().padding(horizontal = 20.dp)) {
        // weight(1f) gives this column all the height the buttons leave, which keeps the buttons
        // at the bottom while the text scrolls. Arrangement.Center centres the text when it is
        // shorter than that space.
        Column(
            Modifier.weight(1f).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Center
        ) {
            Text(
                text = stringResource(id = R.string.terms_of_use_header),
                style = ThemeAccessor.typography.headline
            )
            Text(
                text = stringResource(id = R.string.terms_of_use_description),
                modifier = Modifier.padding(top = 16.dp),
                style = ThemeAccessor.typography.body
            )
        }
        // Both buttons log the event "LAU_000_Terms_Of_Use" with screen "LAU_000" and differ only
        // in "selection".
        textButton(
            text = stringResource(id = R.string.terms_of_use),
            onClick = {
                analyticsLogger.logEvent(
                    "LAU_000_Terms_Of_Use",
                    mapOf("selection" to "TermsOfUse", "screen" to "LAU_000")
                )
                HelpLinkOpener.open(fragment, fragment.getString(R.string.terms_of_use_link))
            },
            modifier = Modifier.padding(top = 24.dp)
        )
        // The flag is written with apply(), which commits to disk in the background, so navigation
        // does not wait on the write. Reads from the same preferences see true at once.
        filledButton(
            text = stringResource(id = R.string.accept),
            onClick = {
                analyticsLogger.logEvent(
                    "LAU_000_Terms_Of_Use",
                    mapOf("selection" to "Accept", "screen" to "LAU_000")
                )
                val storage = mainViewModel.oblalinStorage
                storage.preferences.edit().putBoolean(storage.storedFlagKey, true).apply()
                navigationState.navigate(TermsOfUseFragmentDirections.actionTermsOfUseFragmentToBluetoothFragment())
            },
            modifier = Modifier.padding(top = 16.dp, bottom = 32.dp)
        )
    }
}

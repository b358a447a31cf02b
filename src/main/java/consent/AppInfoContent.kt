/*
 * Draws the app info screen: a back bar, then a scrolling card with the installed version and a
 * list of rows. The terms and privacy rows each log an analytics event and open their web page,
 * and the feedback row, present only when canShowFeedback is set, navigates to the feedback form.
 * The version is read from the package manager on each composition.
 */
package consent

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import app.analytics.AnalyticsLogger
import app.battery.TitledCard
import app.checklist.ListItems
import app.listitem.DividerStyle
import app.listitem.ListItem
import app.theme.ThemeAccessor
import app.ui.toolbar.BackBar
import com.soldelor.oblalin.R
import com.soldelor.oblalin.ui.AppInfoBackAction
import com.soldelor.oblalin.ui.AppInfoFragment
import com.soldelor.oblalin.ui.AppInfoNavAction
import device.info.HelpLinkOpener
import device.info.StringFormatter

/**
 * The app's version and its links (terms of use, privacy policy) and, when [canShowFeedback], the
 * entry to the feedback form.
 */
@Composable
fun AppInfoContent(
    fragment: AppInfoFragment,
    canShowFeedback: Boolean,
    analyticsLogger: AnalyticsLogger,
    navigationState: NavController
) {
    val context = LocalContext.current
    // versionName can be null on the package info; the elvis gives the formatter a string in that
    // case instead of null.
    val version = context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    Column {
        BackBar(stringResource(R.string.title_app_info), AppInfoBackAction(fragment))
        Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
            TitledCard(stringResource(R.string.app_name)) {
                Column(modifier = Modifier.padding(horizontal = 20.dp)) {
                    // The version string resource is filled by StringFormatter from the map, under
                    // the key "version".
                    Text(
                        text = StringFormatter.format(stringResource(R.string.version_number), mapOf("version" to version)),
                        modifier = Modifier.padding(vertical = 16.dp),
                        color = ThemeAccessor.colorScheme.secondaryText,
                        style = ThemeAccessor.typography.body
                    )
                    // The when below matches the tapped item against these same values, so the
                    // list and the branches must be built from them.
                    val termsItem = ListItem(stringResource(R.string.terms_of_use))
                    val privacyItem = ListItem(stringResource(R.string.privacy_policy))
                    val feedbackItem = ListItem(stringResource(R.string.submit_feedback))
                    // Without feedback the list has two rows, so the feedbackItem branch cannot be
                    // reached.
                    val items = if (canShowFeedback) listOf(termsItem, privacyItem, feedbackItem) else listOf(termsItem, privacyItem)
                    ListItems(items, DividerStyle.DIVIDERS_MIDDLE.mask) { _, item ->
                        when (item) {
                            termsItem -> {
                                // Both link rows log the same event name and screen and differ
                                // only in "selection", so reports must split them by that field.
                                analyticsLogger.logEvent("APP_000_App_Info", mapOf("selection" to "TermsOfUse", "screen" to "APP_000"))
                                HelpLinkOpener.open(fragment, fragment.getString(R.string.terms_of_use_link))
                            }
                            privacyItem -> {
                                analyticsLogger.logEvent("APP_000_App_Info", mapOf("selection" to "PrivacyPolicy", "screen" to "APP_000"))
                                HelpLinkOpener.open(fragment, fragment.getString(R.string.privacy_policy_link))
                            }
                            // The trailing () runs the navigation action at once with this
                            // fragment and NavController.
                            feedbackItem -> AppInfoNavAction(fragment, navigationState)()
                        }
                    }
                }
            }
        }
    }
}

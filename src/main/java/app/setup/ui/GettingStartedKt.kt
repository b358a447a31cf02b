/*
 * Builds the getting-started screen shown inside a ModalBottomFragment: a centered headline, a
 * description, three tappable cards and a Done button. Each card is a GettingStartedCard. Its
 * click lambda logs a selection pair through PairSender when an AnalyticsLogger is supplied, then
 * opens a help link via HelpLinkOpener. Done logs the same way and navigates the fragment's
 * NavController to the device list.
 */
package app.setup.ui

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.fragment.NavHostFragment
import app.analytics.AnalyticsLogger
import app.battery.filledButton
import app.consent.PairSender
import app.theme.ThemeAccessor
import app.ui.ModalBottomFragment
import com.soldelor.oblalin.MainNavigationDirections
import com.soldelor.oblalin.R
import device.info.HelpLinkOpener

/**
 * Card with an image on the left and a title over a description on the right, laid out in a row
 * at most 140 tall with rounded corners 12 and the theme card background.
 */
@Composable
fun GettingStartedCard(
    painter: Painter,
    title: String,
    description: String,
    onClick: () -> Unit,
) {
    // Bare Modifier kept as a base, so the child modifiers below start fresh instead of inheriting
    // the card's size, background and click handling.
    val modifier = Modifier
    val size = modifier.heightIn(max = 140.dp).wrapContentHeight()
    val backgroundModifier = size.background(
        ThemeAccessor.colorScheme.cardBackground,
        RoundedCornerShape(12)
    )
    // Clickable comes after background and before padding, so the whole rounded card, including
    // its padding, is the touch target.
    val height = backgroundModifier.clickable(role = Role.Button, onClick = onClick)
    // One value serves as inner padding on every side and as the gap between image and text. With
    // the 100 image, 20 above plus 20 below gives exactly the 140 height cap.
    val spacing = 20f
    val padding = height.padding(spacing.dp)
    Row(padding, verticalAlignment = Alignment.CenterVertically) {
        // A null content description marks the image as decorative; screen readers rely on the
        // title and description texts.
        Image(painter, null, modifier.size(100.dp))
        Spacer(modifier.width(spacing.dp))
        Column {
            val style = ThemeAccessor.typography.title
            Text(title, modifier.fillMaxWidth(), style = style)
            val style2 = ThemeAccessor.typography.caption
            Text(description, modifier.fillMaxWidth(), style = style2)
        }
    }
}

/**
 * Renders the full screen. The fragment is used both to open help links and to find the
 * NavController, and a null analyticsLogger simply skips all event logging.
 */
@Composable
fun GettingStartedScreen(
    fragment: ModalBottomFragment,
    analyticsLogger: AnalyticsLogger?,
) {
    // Context is read during composition because the click lambdas run outside it and cannot call
    // stringResource; they resolve link strings with context.getString instead.
    val context: Context = LocalContext.current
    val modifier = Modifier
    val modifier2 = modifier.fillMaxSize()
    val modifier3 = modifier2.background(ThemeAccessor.colorScheme.background)
    val horizontalPadding = 32f
    // Padding follows background, so the background fills the whole screen while content is inset
    // 32 vertically and 20 horizontally.
    val padding = modifier3.padding(vertical = horizontalPadding.dp).padding(horizontal = 20.dp)
    Column(padding) {
        val format = stringResource(R.string.getting_started)
        val style = ThemeAccessor.typography.headline
        val modifier4 = modifier.fillMaxWidth()
        // Focusable lets keyboard and accessibility navigation land on the plain headline text.
        val semantics = modifier4.focusable()
        val textAlign = TextAlign.Center
        Text(format, semantics, textAlign = textAlign, style = style)
        Spacer(modifier.height(54.dp))
        val descriptionText = stringResource(R.string.getting_started_description)
        val style2 = ThemeAccessor.typography.body
        val modifier5 = modifier.fillMaxWidth()
        Text(descriptionText, modifier5.focusable(), style = style2)
        val spacing = 16f
        // Used as the vertical arrangement of the card column, putting 16 between consecutive
        // cards.
        val horizontalArrangement = Arrangement.spacedBy(spacing.dp)
        // Reuses the 32 value to separate the card group from the description above and the Done
        // row below.
        val padding3 = modifier.padding(vertical = horizontalPadding.dp)
        Column(padding3, verticalArrangement = horizontalArrangement) {
            val controlsTitle = stringResource(R.string.controls)
            val controlsDescription = stringResource(R.string.getting_started_controls_description)
            // Every card handler keeps the same order: log the pair only if a logger exists, then
            // open the link whether or not logging ran.
            val lambdaBuffer4: () -> Unit = {
                if (analyticsLogger != null) {
                    // The second argument names the tapped card; the last value is the same screen
                    // identifier for all four events here.
                    PairSender.sendPair("selection", "Controls", analyticsLogger, "ADD_030_Getting_Started_Earbuds")
                }
                HelpLinkOpener.open(fragment, context.getString(R.string.earbud_control_link))
            }
            GettingStartedCard(painterResource(R.drawable.ic_control_getstarted), controlsTitle, controlsDescription, lambdaBuffer4)
            val fitTitle = stringResource(R.string.fit)
            val fitDescription = stringResource(R.string.getting_started_fit_description)
            val lambdaBuffer5: () -> Unit = {
                if (analyticsLogger != null) {
                    PairSender.sendPair("selection", "Fit", analyticsLogger, "ADD_030_Getting_Started_Earbuds")
                }
                HelpLinkOpener.open(fragment, context.getString(R.string.earbud_fit_link))
            }
            GettingStartedCard(painterResource(R.drawable.ic_fit_getstarted), fitTitle, fitDescription, lambdaBuffer5)
            val audioTitle = stringResource(R.string.audio_customization)
            val audioDescription = stringResource(R.string.getting_started_audio_customization_description)
            val lambdaBuffer6: () -> Unit = {
                if (analyticsLogger != null) {
                    PairSender.sendPair("selection", "Sound", analyticsLogger, "ADD_030_Getting_Started_Earbuds")
                }
                HelpLinkOpener.open(fragment, context.getString(R.string.audio_customization_link))
            }
            GettingStartedCard(painterResource(R.drawable.ic_audio_custom_getstarted), audioTitle, audioDescription, lambdaBuffer6)
        }
        // This top padding of 16 adds to the card column's bottom padding of 32, so the button
        // sits 48 below the last card.
        val padding4 = modifier.padding(top = spacing.dp)
        Row(padding4) {
            val format2 = stringResource(R.string.done)
            val onDone: () -> Unit = {
                if (analyticsLogger != null) {
                    PairSender.sendPair("selection", "Done", analyticsLogger, "ADD_030_Getting_Started_Earbuds")
                }
                val direction = MainNavigationDirections.ActionGlobalDevicelistFragment(false, false, false)
                NavHostFragment.findNavController(fragment).navigate(direction)
            }
            filledButton(format2, onDone)
        }
    }
}

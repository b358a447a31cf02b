/*
 * Builds the Compose screen for playing a sound on the left or right earbud: a back bar, two cards
 * driven by the view model's connectionState LiveData, and a tappable help text at the bottom.
 * Each card reads the observed LocateDevice state to choose its colours, icon, accessibility
 * description and click behaviour, and the tag strings PLAY_LEFT_EARBUD and PLAY_RIGHT_EARBUD
 * select which earbud's fields are used. Tapping a connected earbud that is not playing opens a
 * volume alert, and only its play button calls the view model's playEarbud. Tapping a playing
 * earbud calls playEarbud at once. Analytics pairs are sent only when an AnalyticsLogger is
 * supplied.
 */
package locate.device

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.compose.viewModel

import com.soldelor.oblalin.R
import com.soldelor.oblalin.ui.custom.OblalinDialogBuilder
import com.soldelor.oblalin.ui.locatedevice.LocateDeviceViewModel

import app.analytics.AnalyticsLogger
import app.battery.ContentSurface
import app.consent.AlertDialogUtil
import app.consent.PairSender
import app.feature.FeatureToggle
import app.locate.ConnectionState
import app.theme.ThemeAccessor
import app.ui.toolbar.backBar
import device.info.HelpLinkOpener

/**
 * Stacks the top bar, the earbud content and the help section in one full-height column. The model
 * defaults to the view model scoped by viewModel(), and both the logger and the NavController may
 * be null. The fragment is required because the help section opens its link through it.
 */
@Composable
fun LocateDeviceScreen(
        model: LocateDeviceViewModel = viewModel(),
        analyticsLogger: AnalyticsLogger? = null,
        backCallback: androidx.navigation.NavController? = null,
        fragment: Fragment,
) {
    val context = LocalContext.current
    Column(Modifier.fillMaxHeight()) {
        LocateDeviceTopBar(backCallback)
        // The 20 dp horizontal padding given here is subtracted again inside LocateDeviceContent
        // when the card width is computed from the raw screen width.
        LocateDeviceContent(context, Modifier.padding(horizontal = 20.dp, vertical = 18.dp), model, analyticsLogger)
        NeedHelpSection(fragment, analyticsLogger)
    }
}

@Composable
private fun LocateDeviceTopBar(backCallback: androidx.navigation.NavController?) {
    val title = stringResource(id = R.string.settings_locate_device)
    // With a null NavController the back action does nothing, because popBackStack is reached
    // through a safe call.
    backBar(
            title = title,
            onBack = { backCallback?.popBackStack() }
    )
}

/**
 * Observes the view model's connection state and lays out two side-by-side cards. Each card
 * recomputes its look from that state on every recomposition. Clicks and accessibility text are
 * handed to onPlayStopClick and getPlaySoundDescription with the card's tag.
 */
@Composable
fun LocateDeviceContent(
        context: Context,
        modifier: Modifier,
        locateDeviceViewModel: LocateDeviceViewModel,
        analyticsLogger: AnalyticsLogger?,
) {
    // The observed value can be null before the LiveData holds a LocateDevice, so every read below
    // uses value?. A null state counts as neither connected nor playing.
    val locateDeviceState = locateDeviceViewModel.connectionState.observeAsState()

    val displaymetrics = context.resources.displayMetrics
    // Converts the physical screen width to dp. For example, 1080 px at density 2.625 gives about
    // 411.4 dp.
    val dpWidth = displaymetrics.widthPixels / displaymetrics.density
    // Continuing the example, (411.4 - 55) / 2 gives about 178.2 dp per card. Two such cards plus
    // the 15 dp row spacing take dpWidth - 40 dp, which equals the width left after the 20 dp
    // padding on each side.
    val widthPadding = (dpWidth - 55) / 2

    Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Top,
    ) {
        Text(
                text = stringResource(id = R.string.earbuds_title),
                textAlign = TextAlign.Start,
                style = ThemeAccessor.typography.title,
        )

        Text(
                modifier = Modifier.padding(top = 16.dp),
                text = stringResource(id = R.string.locate_earbud_description),
                textAlign = TextAlign.Start,
                style = ThemeAccessor.typography.body,
        )

        Row(
                modifier =
                Modifier.padding(top = 32.dp)
                        .fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(15.dp),
        ) {
            // A bud counts as playing only when it is CONNECTED and isLeftBudPlaying is true. A
            // playing flag on a bud that is not connected is ignored, so the card keeps its idle
            // colours.
            val isLeftPlaying =
                    locateDeviceState.value?.leftBudState == ConnectionState.CONNECTED &&
                            locateDeviceState.value?.isLeftBudPlaying == true
            // Merging descendants with Role.Checkbox makes the whole card a single accessibility
            // node. Its description comes from getPlaySoundDescription, which can be empty.
            ContentSurface(
                    modifier =
                    Modifier.semantics(mergeDescendants = true) {
                                role = Role.Checkbox
                                contentDescription =
                                        getPlaySoundDescription(
                                                context,
                                                locateDeviceState,
                                                "PLAY_LEFT_EARBUD"
                                        )
                            }
                            .width(widthPadding.dp)
                            .wrapContentHeight(),
                    color = if (isLeftPlaying) ThemeAccessor.colorScheme.accent else ThemeAccessor.colorScheme.cardBackground,
                    onClick = {
                        onPlayStopClick(
                                locateDeviceState,
                                locateDeviceViewModel,
                                analyticsLogger,
                                context,
                                "PLAY_LEFT_EARBUD"
                        )
                    }
            ) {
                Box(
                        modifier = Modifier.padding(start = 15.dp, top = 17.dp, end = 15.dp, bottom = 15.dp)
                ) {
                    // Green while playing, highlighted when connected, grey otherwise
                    val leftIcon =
                            if (locateDeviceState.value?.leftBudState == ConnectionState.CONNECTED &&
                                    locateDeviceState.value?.isLeftBudPlaying == true
                            )
                                painterResource(id = R.drawable.ic_green_ellipse)
                            else if (locateDeviceState.value?.leftBudState == ConnectionState.CONNECTED)
                                painterResource(id = R.drawable.ic_button_ellipse)
                            else painterResource(id = R.drawable.ic_med_grey_ellipse)
                    // The empty description hides this decorative icon from accessibility, because
                    // the merged card node already carries the spoken text.
                    Image(
                            painter = leftIcon,
                            contentDescription = ""
                    )
                    Text(
                            modifier = Modifier.padding(start = 8.dp, top = 4.dp),
                            text = stringResource(id = R.string.battery_earbud_left_label),
                            color = if (isLeftPlaying) ThemeAccessor.colorScheme.cardBackground else ThemeAccessor.colorScheme.accent,
                            style = ThemeAccessor.typography.label
                    )

                    Column(modifier = Modifier.padding(top = 40.dp)) {
                        // A fresh LocateDeviceStatusModel is built from the same observed State on
                        // each recomposition. The tag tells the status view which earbud it
                        // describes.
                        LeftEarbudStatus(
                                LocateDeviceStatusModel(locateDeviceState),
                                ThemeAccessor.typography.body,
                                "PLAY_LEFT_EARBUD"
                        )
                    }
                }
            }

            // Mirrors the left card exactly, reading the rightBudState and isRightBudPlaying
            // fields instead. Any change to one card's logic needs the same change here.
            val isRightPlaying =
                    locateDeviceState.value?.rightBudState == ConnectionState.CONNECTED &&
                            locateDeviceState.value?.isRightBudPlaying == true
            ContentSurface(
                    modifier =
                    Modifier.semantics(mergeDescendants = true) {
                                role = Role.Checkbox
                                contentDescription =
                                        getPlaySoundDescription(
                                                context,
                                                locateDeviceState,
                                                "PLAY_RIGHT_EARBUD"
                                        )
                            }
                            .width(widthPadding.dp)
                            .wrapContentHeight(),
                    color = if (isRightPlaying) ThemeAccessor.colorScheme.accent else ThemeAccessor.colorScheme.cardBackground,
                    onClick = {
                        onPlayStopClick(
                                locateDeviceState,
                                locateDeviceViewModel,
                                analyticsLogger,
                                context,
                                "PLAY_RIGHT_EARBUD"
                        )
                    },
            ) {
                Box(
                        modifier = Modifier.padding(start = 15.dp, top = 17.dp, end = 15.dp, bottom = 15.dp)
                ) {
                    // Green while playing, highlighted when connected, grey otherwise
                    val rightIcon =
                            if (locateDeviceState.value?.rightBudState == ConnectionState.CONNECTED &&
                                    locateDeviceState.value?.isRightBudPlaying == true
                            )
                                painterResource(id = R.drawable.ic_green_ellipse)
                            else if (locateDeviceState.value?.rightBudState == ConnectionState.CONNECTED)
                                painterResource(id = R.drawable.ic_button_ellipse)
                            else painterResource(id = R.drawable.ic_med_grey_ellipse)
                    Image(
                            painter = rightIcon,
                            contentDescription = ""
                    )
                    Text(
                            modifier = Modifier.padding(start = 8.dp, top = 4.dp),
                            text = stringResource(id = R.string.battery_earbud_right_label),
                            color = if (isRightPlaying) ThemeAccessor.colorScheme.cardBackground else ThemeAccessor.colorScheme.accent,
                            style = ThemeAccessor.typography.label
                    )

                    Column(modifier = Modifier.padding(top = 40.dp)) {
                        // Builds the right earbud's status view in the same way as the left one,
                        // passing the PLAY_RIGHT_EARBUD tag.
                        RightEarbudStatus(
                                LocateDeviceStatusModel(locateDeviceState),
                                ThemeAccessor.typography.body,
                                "PLAY_RIGHT_EARBUD")
                    }
                }
            }

        }
    }
}

/**
 * Returns the spoken action for a card: the stop text while the bud is connected and playing, the
 * play text when it is only connected, and an empty string otherwise. Any tag other than
 * PLAY_LEFT_EARBUD is treated as the right earbud.
 */
private fun getPlaySoundDescription(
        context: Context,
        locateDeviceState: State<LocateDevice?>?,
        viewTag: String
): String {

    // Both strings are loaded on every call, even though at most one of them is returned.
    val playSound = context.getString(R.string.accessibility_play_the_sound)
    val stopSound = context.getString(R.string.accessibility_stop_the_sound)
    var returnContentDescriptionString = ""

    // When the feature toggle is off, the description stays empty for both earbuds whatever their
    // state.
    if (FeatureToggle.isEnabled()) {
        if (viewTag == "PLAY_LEFT_EARBUD") {
            returnContentDescriptionString =
                    if (locateDeviceState?.value?.leftBudState == ConnectionState.CONNECTED &&
                                    locateDeviceState.value?.isLeftBudPlaying == true
                    )
                            stopSound
                    else if (locateDeviceState?.value?.leftBudState == ConnectionState.CONNECTED)
                            playSound
                    else ""
        } else {
            returnContentDescriptionString =
                    if (locateDeviceState?.value?.rightBudState == ConnectionState.CONNECTED &&
                                    locateDeviceState.value?.isRightBudPlaying == true
                    )
                            stopSound
                    else if (locateDeviceState?.value?.rightBudState == ConnectionState.CONNECTED)
                            playSound
                    else ""
        }
    }

    return returnContentDescriptionString
}

private fun onPlayStopClick(
        locateDeviceState: State<LocateDevice?>?,
        locateDeviceViewModel: LocateDeviceViewModel,
        analyticsLogger: AnalyticsLogger?,
        context: Context,
        viewTag: String
) {
    // Only the exact PLAY_LEFT_EARBUD tag selects the left branch, and every other tag goes to the
    // right branch.
    if (viewTag == "PLAY_LEFT_EARBUD") {
        // A bud that is not CONNECTED, or a null state, makes the tap do nothing at all, with no
        // dialog and no analytics.
        if (locateDeviceState?.value?.leftBudState == ConnectionState.CONNECTED) {
            // A playing bud logs a LeftStop selection and then goes straight to the view model,
            // with no dialog.
            if (locateDeviceState.value?.isLeftBudPlaying == true) {
                analyticsLogger?.let {
                    PairSender.sendPair(
                            "selection",
                            "LeftStop",
                            it,
                            "LOC_001_Locate_Device"
                    )
                }
                // The stop path makes the same playEarbud call as the play path. Whether this call
                // starts or stops the sound is up to the view model.
                locateDeviceViewModel.playEarbud("PLAY_LEFT_EARBUD")
            } else {
                // A connected bud that is not playing must first pass the volume alert, and
                // playEarbud is only reached from that dialog's play button.
                showVolumeAlert(
                        context,
                        "PLAY_LEFT_EARBUD",
                        locateDeviceViewModel,
                        analyticsLogger
                )
            }
        }
    } else {
        // Follows the same rules as the left branch, using the right earbud's connection and
        // playing fields.
        if (locateDeviceState?.value?.rightBudState == ConnectionState.CONNECTED) {
            if (locateDeviceState.value?.isRightBudPlaying == true) {
                analyticsLogger?.let {
                    PairSender.sendPair(
                            "selection",
                            "RightStop",
                            it,
                            "LOC_001_Locate_Device"
                    )
                }
                // As on the left, the stop path calls playEarbud with the right earbud's tag.
                locateDeviceViewModel.playEarbud("PLAY_RIGHT_EARBUD")
            } else {
                // A connected right bud that is silent also goes through the volume alert before
                // any sound is played.
                showVolumeAlert(
                        context,
                        "PLAY_RIGHT_EARBUD",
                        locateDeviceViewModel,
                        analyticsLogger
                )
            }
        }
    }

}

/**
 * Builds and shows a two-button dialog. The filled play button logs its selection and then calls
 * playEarbud with the tag it was given. The text-style cancel button only logs. The viewTag is
 * captured by the play lambda, so it must be the tag of the tapped card.
 */
private fun showVolumeAlert(
        context: Context,
        viewTag: String,
        locateDeviceViewModel: LocateDeviceViewModel,
        analyticsLogger: AnalyticsLogger?
) {
    // Uses the builder with the app's alert dialog style. The title is set through
    // createTitleView, and the message is set separately.
    val builder = OblalinDialogBuilder(context, R.style.oblalinAlertDialog)

    val dialogTitle = context.getString(R.string.volume_alert)
    builder.createTitleView(dialogTitle)
    val dialogDesc = context.getString(R.string.volume_alert_description)
    builder.setMessage(dialogDesc)

    val btn1LabelTxt = context.getString(R.string.play_sound)
    val btn1Style = OblalinDialogBuilder.ButtonStyle.FILLED
    // Logs two pairs in order: PlaySound under the volume alert screen name, then RightPlay or
    // LeftPlay under the locate screen name. Only after both does it call playEarbud.
    val btn1OnClick = {
        analyticsLogger?.let {
            PairSender.sendPair(
                    "selection",
                    "PlaySound",
                    it,
                    "LOC_001v_Vol_Alert"
            )
        }

        if (viewTag == "PLAY_RIGHT_EARBUD") {
            analyticsLogger?.let {
                PairSender.sendPair(
                        "selection",
                        "RightPlay",
                            it,
                        "LOC_001_Locate_Device"
                )
            }
        } else {
            analyticsLogger?.let {
                PairSender.sendPair(
                        "selection",
                        "LeftPlay",
                            it,
                        "LOC_001_Locate_Device"
                )
            }
        }
        locateDeviceViewModel.playEarbud(viewTag)
    }

    val btn1 =
            OblalinDialogBuilder.DialogButton(
                    btn1LabelTxt,
                    btn1Style,
                    btn1OnClick
            )
    val btn2LabelTxt = context.getString(R.string.cancel)
    val btn2Style = OblalinDialogBuilder.ButtonStyle.TEXT
    // Cancel sends a Cancel selection under the volume alert screen name and triggers no view
    // model call.
    val btn2OnClick = {
        analyticsLogger?.let {
            PairSender.sendPair(
                    "selection",
                    "Cancel",
                    it,
                    "LOC_001v_Vol_Alert"
            )
        }
        Unit
    }
    val btn2 =
            OblalinDialogBuilder.DialogButton(
                    btn2LabelTxt,
                    btn2Style,
                    btn2OnClick
            )
    // Button order matters here: the play button is passed first and cancel second.
    AlertDialogUtil.showDialog(builder, btn1, btn2)
}

/**
 * Fills the remaining height and aligns its content to the bottom, so the help text sits 40 dp
 * above the bottom edge, below the earbud cards.
 */
@Composable
fun NeedHelpSection(fragment: Fragment, analyticsLogger: AnalyticsLogger?) {
    Column(
            modifier = Modifier.fillMaxSize().padding(bottom = 40.dp),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
                modifier = Modifier.clickable {
                    // The link string is read through the fragment's context, which is nullable,
                    // and the result is then passed to HelpLinkOpener as a non-null value.
                    val helpLink = fragment.context?.getString(R.string.locate_earbuds_link)
                    HelpLinkOpener.openLink(fragment, helpLink!!)
                },
                text = stringResource(id = R.string.need_help_question),
                textAlign = TextAlign.Center,
                style = ThemeAccessor.typography.title,
        )
    }
}

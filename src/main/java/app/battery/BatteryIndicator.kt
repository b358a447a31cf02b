/*
 * Draws earbud battery levels as two ring gauges side by side, each with a text label in its
 * centre. showEarbudLevels builds one spoken description from both levels and merges the row's
 * semantics. Each gauge clears its own semantics, so screen readers hear only that summary. Each
 * ring is a Material circular progress view whose colour comes from levelColor.
 */
package app.battery

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.material3.Text
import androidx.compose.ui.unit.dp
import app.feedback.Dimens
import app.theme.ThemeAccessor
import com.soldelor.oblalin.R
import device.info.StringFormatter
import com.google.android.material.progressindicator.CircularProgressIndicator

@Composable
fun showLevelWithLabel(level: Int, label: String) {
    Box(
        modifier =
            Modifier
                .size(28.dp)
                .clearAndSetSemantics { },
        contentAlignment = Alignment.Center
    ) {
        // The factory runs once per view, so size, direction and track styling are set only here.
        // The update block re-applies progress and colour whenever level changes on recomposition.
        AndroidView(factory = {
            CircularProgressIndicator(it).apply {
                indicatorDirection = 1
                progress = level
                indicatorSize = Dimens.dpToPx(it, 28).toInt()
                trackColor = it.getColor(R.color.primary_header_color)
                trackThickness = Dimens.dpToPx(it, 2).toInt()
                setIndicatorColor(it.getColor(levelColor(level)))
            }
        },
            update = {
                it.progress = level
                it.setIndicatorColor(it.context.getColor(levelColor(level)))
            })
        // -1 marks an unknown level
        if (level == -1) {
            // An unknown level keeps the label but greys it out with the inactive text colour.
            Text(
                label, style = ThemeAccessor.typography.label.copy(
                    color = ThemeAccessor.colors.inactiveText
                )
            )
        } else {
            Text(label, style = ThemeAccessor.typography.label)
        }
    }
}

@Composable
fun showEarbudLevels(
    left: Int,
    right: Int,
    modifier: Modifier = Modifier
) {
    // Fills the named placeholders with the raw numbers, so left 40 and right 85 put "40" and "85"
    // into the description.
    val levelText = StringFormatter.format(
        stringResource(R.string.accessibility_battery_left_right_levels),
        mapOf(
            "battery_level_left" to left.toString(),
            "battery_level_right" to right.toString()
        )
    )

    Row(
        horizontalArrangement = Arrangement.spacedBy(14.dp),
        verticalAlignment = Alignment.Top,
        modifier = modifier.semantics(mergeDescendants = true) {
            contentDescription = levelText
        }
    ) {
        showLevelWithLabel(left, stringResource(R.string.battery_earbud_left_label))
        showLevelWithLabel(right, stringResource(R.string.battery_earbud_right_label))
    }
}

/**
 * Maps a level to a colour resource: 25 gives red, 30 orange and 80 green. Zero, values above 100
 * and other negatives fall to else, the same colour as the track, so the ring shows no distinct
 * fill.
 */
fun levelColor(batteryLevel: Int): Int {
    return when (batteryLevel) {
        in 1..29 -> R.color.belkin_audio_red
        in 30..79 -> R.color.belkin_audio_orange
        in 80..100 -> R.color.belkin_audio_green
        -1 -> R.color.primary_bg_color
        else -> R.color.primary_header_color
    }
}

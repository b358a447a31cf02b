/*
 * Renders a themed Material switch and a labeled row around it, with accessibility handling chosen
 * by a flag. Switch maps the theme's color scheme onto Material switch colors. LabeledSwitch lays
 * out a label, that Switch and an optional caption. When samsungProvider's value is true, the
 * Column becomes the toggleable node carrying an on/off state description, and the inner switch's
 * semantics are cleared. Otherwise the switch exposes its own semantics and the Column adds none.
 */
package app.battery

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material.Switch as MaterialSwitch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import app.feature.FeatureToggle
import app.theme.ThemeAccessor
import com.soldelor.oblalin.R

@Composable
fun Switch(
    enabled: Boolean = true,
    checked: Boolean,
    onToggle: (Boolean) -> Unit,
    modifier: Modifier = Modifier
) {
    // Checked and unchecked thumbs share one color, so only the track shows the state, drawn at
    // full alpha when checked; the disabled unchecked track reuses the inactive color.
    val switchColors = ThemeAccessor.colorScheme.let {
        SwitchDefaults.colors(
            checkedThumbColor = it.thumb,
            checkedTrackColor = it.accent,
            checkedTrackAlpha = 1f,
            uncheckedThumbColor = it.thumb,
            uncheckedTrackColor = it.inactive,
            disabledUncheckedTrackColor = it.inactive
        )
    }
    MaterialSwitch(
        checked = checked,
        onCheckedChange = onToggle,
        modifier = modifier,
        enabled = enabled,
        colors = switchColors
    )
}

@Composable
fun LabeledSwitch(
    label: String,
    enabled: Boolean = true,
    checked: Boolean,
    contentDescription: String?,
    onToggle: (newValue: Boolean) -> Unit,
) {
    // These are resolved up front because stringResource is composable and cannot be called inside
    // the non-composable semantics lambda below.
    val onText = stringResource(R.string.accessibility_state_on)
    val offText = stringResource(R.string.accessibility_state_off)

    // remember keeps the same FeatureToggle.state reference across recompositions, while its value
    // is read again at each use below.
    val samsungProvider = remember { FeatureToggle.state }
    val stateModifier = Modifier
        .toggleable(value = checked, enabled = enabled, onValueChange = onToggle)
        .semantics(mergeDescendants = true) {
            // For example, checked = true sets onText as the announced state, and false sets
            // offText.
            stateDescription = if (checked) onText else offText
        }
    // The whole row only becomes the toggle target while the flag is set
    val accessibilityModifier = Modifier
        .composed { if (samsungProvider.value) stateModifier else Modifier }
    val switchModifier = Modifier.fillMaxWidth()

    // When disabled, the label uses the inactive color, so the text dims along with the switch.
    val textStyle = if (enabled) {
        ThemeAccessor.typography.body.copy(color = ThemeAccessor.colorScheme.primaryText)
    } else {
        ThemeAccessor.typography.body.copy(color = ThemeAccessor.colorScheme.inactive)
    }
    // An empty clearAndSetSemantics removes the switch's own semantics, leaving the Column as the
    // only toggle target so the control is not exposed twice.
    val samsungSwitch = if (samsungProvider.value) Modifier.clearAndSetSemantics { } else Modifier
    Column(
        modifier = accessibilityModifier
    ) {
        Row(
            modifier = switchModifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the label all remaining width, which pushes the switch to the end
            // of the row.
            Text(
                text = label,

                modifier = Modifier.weight(1f),
                style = textStyle
            )
            Switch(
                enabled = enabled,
                checked = checked,
                onToggle = onToggle,
                modifier = samsungSwitch
            )
        }
        // A null or "" description skips the caption row entirely.
        if (!contentDescription.isNullOrEmpty()) {
            val descriptionStyle = if (enabled) {
                ThemeAccessor.typography.caption.copy(color = ThemeAccessor.colorScheme.secondaryText)
            } else {
                ThemeAccessor.typography.caption.copy(color = ThemeAccessor.colorScheme.inactive)
            }
            Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                Text(
                    text = contentDescription,
                    style = descriptionStyle
                )
            }
        }
    }
}

/*
 * Draws bordered, rounded option rows. ActionRow supplies the shared frame and shows either caller
 * content or a title with a navigation icon. ToggleRow fills that frame with a title, an optional
 * subtitle and a switch. ActionRow becomes clickable only when given an onClick. ToggleRow instead
 * passes in a toggleable modifier with merged semantics, but only while the remembered feature
 * flag reads true. The checked value and its change handler always come from the caller, so
 * neither row keeps any toggle state of its own.
 */
package app.dashboard.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.feature.FeatureToggle
import app.theme.ThemeAccessor
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.clickable
import app.battery.NavigationIcon
import app.battery.Switch

@Composable
fun ActionRow(
    enabled: Boolean = true,
    onClick: (() -> Unit)? = null,
    title: String = "",
    modifier: Modifier = Modifier,
    content: (@Composable () -> Unit)? = null
) {
    // The Int argument is a percentage of the shorter side, so at the 54dp minimum height the
    // corners round by about 6.5dp.
    val shape = RoundedCornerShape(12)
    // Clip comes before clickable so the press indication stays inside the rounded border; padding
    // is added later in Column, so the whole framed area takes taps.
    var rowModifier = modifier
        .defaultMinSize(minHeight = 54.dp)
        .fillMaxWidth()
        .border(1.dp, ThemeAccessor.colors.border, shape)
        .background(ThemeAccessor.colors.background, shape)
        .clip(shape)
    if (onClick != null) {
        rowModifier = rowModifier.clickable(
            indication = LocalIndication.current,
            enabled = enabled,
            role = Role.Button,
            interactionSource = remember { MutableInteractionSource() },
            onClick = onClick
        )
    }

    Column(
        modifier = rowModifier.padding(16.dp),
        verticalArrangement = Arrangement.Center
    ) {
        // Caller content replaces the default title row entirely, so title is ignored whenever
        // content is given.
        if (content != null) {
            content()
        } else {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = title,
                    modifier = Modifier.padding(end = 5.dp).weight(1f),
                    style = ThemeAccessor.typography.title.copy(fontSize = 12.sp)
                )
                NavigationIcon()
            }
        }
    }
}

@Composable
fun ToggleRow(
    enabled: Boolean = true,
    title: String = "",
    subtitle: String? = null,
    checked: Boolean = false,
    onCheckedChange: ((Boolean) -> Unit)? = null
) {

    // Remembered on first composition, so later recompositions reuse the same object while still
    // reading its current value below.
    val rowToggleState = remember { FeatureToggle.state }

    // When the state is set, the whole row toggles and is read as a single node.
    val toggleModifier = Modifier
        .toggleable(
            value = checked,
            enabled = enabled,
            onValueChange = onCheckedChange ?: {}
        )
        .semantics(mergeDescendants = true) {}

    // No onClick is passed, so the toggleable modifier is the only row-wide tap handling, and only
    // when the flag is on; otherwise just the Switch reacts.
    ActionRow(
        enabled = enabled,
        modifier = if (rowToggleState.value) toggleModifier else Modifier
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = title,
                    modifier = Modifier.padding(end = 5.dp),
                    style = ThemeAccessor.typography.title.copy(fontSize = 12.sp)
                )
                if (subtitle != null) {
                    Spacer(modifier = Modifier.height(8.dp))
                    Text(
                        text = subtitle,
                        modifier = Modifier.padding(end = 5.dp),
                        style = ThemeAccessor.typography.subtitle.copy(fontSize = 12.sp)
                    )
                }
            }
            Switch(
                checked = checked,
                onToggle = remember(onCheckedChange) {
                    { value: Boolean -> onCheckedChange?.invoke(value) }
                },
                modifier = Modifier.clearAndSetSemantics {}
            )
        }
    }
}

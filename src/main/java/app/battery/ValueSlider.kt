/*
 * Wraps GradientSlider with theme colours, a fixed green-to-yellow active track and fixed thumb
 * and track sizes. It keeps a local copy of the value so the thumb follows a drag on its own.
 */
package app.battery

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.theme.ThemeAccessor
import slider.GradientSlider
import slider.GradientSliderDefaults

@Composable
fun ValueSlider(
    value: Float,
    range: ClosedFloatingPointRange<Float> = 0f..100f,
    onValueChange: (Float) -> Unit = {},
    onValueChangeFinished: (Float) -> Unit = {},
    modifier: Modifier = Modifier,
) {
    // Keyed on value, so a drag moves localValue at once and a new value from the caller replaces
    // it. For example, with a caller value of 50, dragging to 70 shows 70, and the caller then
    // passing 60 shows 60.
    val localValue = remember(value) { mutableStateOf(value) }
    val colors = GradientSliderDefaults.colors(
        thumbColor = ThemeAccessor.colorScheme.primary,
        activeTrackBrush = Brush.horizontalGradient(listOf(Color(0xFF4AD471), Color(0xFFC1D44A))),
        inactiveTrackColor = ThemeAccessor.colorScheme.surface,
    )
    val dimensions = GradientSliderDefaults.dimensions(thumbRadius = 15.dp, trackHeight = 10.dp)
    // The no-argument finish callback reports the latest local value to onValueChangeFinished.
    GradientSlider(
        value = localValue.value,
        onValueChange = remember(localValue, onValueChange) { { localValue.value = it; onValueChange(it) } },
        modifier = modifier,
        valueRange = range,
        onValueChangeFinished = remember(onValueChangeFinished, localValue) { { onValueChangeFinished(localValue.value) }},
        colors = colors,
        dimensions = dimensions,
    )
}

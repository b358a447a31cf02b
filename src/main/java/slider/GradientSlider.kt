/*
 * Draws a Material 3 Slider with its own round thumb and a track painted on a Canvas. The colours
 * and sizes come in as two immutable holder classes built by GradientSliderDefaults. The track
 * fills a fraction of its width, taken from the slider state, with the brush.
 */
package slider

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Slider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/**
 * Marked immutable so Compose can skip recomposing when the same holder instance is passed again.
 */
@Immutable
class GradientSliderColors(val thumbColor: Color, val activeTrackBrush: Brush, val inactiveTrackColor: Color)

@Immutable
class GradientSliderDimensions(val thumbRadius: Dp, val trackHeight: Dp)

/**
 * Only wraps its arguments into the holders; it supplies no default values of its own.
 */
object GradientSliderDefaults {
    fun colors(thumbColor: Color, activeTrackBrush: Brush, inactiveTrackColor: Color) =
        GradientSliderColors(thumbColor, activeTrackBrush, inactiveTrackColor)

    fun dimensions(thumbRadius: Dp, trackHeight: Dp) = GradientSliderDimensions(thumbRadius, trackHeight)
}

/**
 * A slider whose track is filled with a brush up to the value, and a round thumb.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GradientSlider(
    value: Float,
    onValueChange: (Float) -> Unit,
    modifier: Modifier = Modifier,
    valueRange: ClosedFloatingPointRange<Float> = 0f..1f,
    onValueChangeFinished: (() -> Unit)? = null,
    colors: GradientSliderColors,
    dimensions: GradientSliderDimensions,
) {
    // The track fraction is (value − start) / span, clamped to 0..1. For example, range 0..10 with
    // value 2.5 gives 0.25, so a 200 px track fills 50 px. An empty or reversed range gives 0. The
    // thumb's diameter is twice thumbRadius.
    Slider(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        onValueChangeFinished = onValueChangeFinished,
        interactionSource = remember { MutableInteractionSource() },
        thumb = {
            Box(Modifier.size(dimensions.thumbRadius * 2).background(colors.thumbColor, CircleShape))
        },
        track = { state ->
            val span = state.valueRange.endInclusive - state.valueRange.start
            val fraction = if (span > 0f) ((state.value - state.valueRange.start) / span).coerceIn(0f, 1f) else 0f
            Canvas(Modifier.fillMaxWidth().height(dimensions.trackHeight)) {
                // A radius of half the height gives both ends of the track fully round caps.
                val corner = CornerRadius(size.height / 2)
                // The inactive colour is drawn across the full width first, so the active part is
                // painted over it.
                drawRoundRect(colors.inactiveTrackColor, cornerRadius = corner)
                // The active part starts at the left edge and is fraction × width wide.
                drawRoundRect(colors.activeTrackBrush, size = Size(size.width * fraction, size.height), cornerRadius = corner)
            }
        },
        valueRange = valueRange,
    )
}

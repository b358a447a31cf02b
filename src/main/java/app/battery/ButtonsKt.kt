/*
 * Wraps Material buttons in four composables that fix each button's size, corner shape and theme
 * colors, so screens pass little more than a label, a click handler and an enabled flag. Each
 * function builds its modifier chain, interaction source, shape, colors and content padding as
 * locals, then hands them all to a single Material button call. All colors come from
 * ThemeAccessor's color scheme and all labels use its button typography. The filled and elevated
 * variants draw either a caller's slot or a centred label, while the outlined and text variants
 * always draw the label and tint it by the enabled flag.
 */
package app.battery

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.ThemeAccessor

/**
 * Draws a full-width, 60dp-tall button with 12dp corners and default elevation; when content is
 * non-null it fills the button and text is ignored, otherwise text is drawn centred.
 */
@Composable
fun filledButton(
    text: String = "",
    onClick: () -> Unit,
    enabled: Boolean = true,
    colors: ButtonColors? = null,
    modifier: Modifier = Modifier,
    content: @Composable() (() -> Unit)? = null
) {
    // The caller's modifier comes first in the chain, so any size constraint it sets bounds the
    // 60dp height and full width added after it.
    var modifier = modifier
        .padding(horizontal = 0.dp, vertical = 0.dp)
        .height(60.dp)
        .fillMaxWidth()
        .heightIn(min = 5.dp)
    // Remembered so the same source keeps tracking press and ripple state across recompositions
    // instead of starting fresh each time.
    var interactionSource = remember { MutableInteractionSource() }
    var elevation = ButtonDefaults.elevation()
    var shape = RoundedCornerShape(12.dp)
    // A caller's ButtonColors replace both defaults at once; with null, the background is primary
    // when enabled and the theme's disabled color when not.
    var colors = (
            colors ?: ButtonDefaults.buttonColors(
        backgroundColor = ThemeAccessor.colorScheme.primary,
        disabledBackgroundColor = ThemeAccessor.colorScheme.disabled
    )
            )
    var contentPadding = ButtonDefaults.ContentPadding
    Button(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        interactionSource = interactionSource,
        elevation = elevation,
        shape = shape,
        border = null,
        colors = colors,
        contentPadding = contentPadding,
        content = {
            when (content) {
                // The label color is set explicitly, so it stays onPrimary even when the button is
                // disabled, whatever content color the colors object would supply.
                null -> {
                    Text(
                        text = text,
                        color = ThemeAccessor.colorScheme.onPrimary,
                        textAlign = TextAlign.Center,
                        style = ThemeAccessor.typography.button
                    )
                }

                else -> {
                    content()
                }
            }
        }
    )
}

    /**
     * Draws a full-width, 60dp-tall button with a transparent background, a 1dp border in the
     * outline color and 12dp corners; it has no slot, so only text is shown.
     */
    @Composable
    fun outlinedButton(
        text: String = "",
        onClick: () -> Unit,
        enabled: Boolean = true,
        modifier: Modifier = Modifier
    ) {
        var modifier = modifier
            .padding(horizontal = 0.dp, vertical = 0.dp)
            .height(60.dp)
            .fillMaxWidth()
            .heightIn(min = 5.dp)
        var interactionSource = remember { MutableInteractionSource() }
        var shape = RoundedCornerShape(12.dp)
        var contentPadding = ButtonDefaults.ContentPadding
        var border = BorderStroke(1.dp, ThemeAccessor.colorScheme.outline)
        var colors = ButtonDefaults.outlinedButtonColors(backgroundColor = Color.Transparent)
        OutlinedButton(
            onClick = onClick,
            modifier = modifier,
            enabled = enabled,
            interactionSource = interactionSource,
            shape = shape,
            border = border,
            colors = colors,
            contentPadding = contentPadding,
            content = {
                Text(
                    text = text,
                    color = when (enabled) {
                        // Chooses the label color from enabled: primary when true, outline when
                        // false, so a disabled button's text matches its border.
                        true -> {
                            ThemeAccessor.colorScheme.primary
                        }

                        else -> {
                            ThemeAccessor.colorScheme.outline
                        }
                    },
                    textAlign = TextAlign.Center,
                    style = ThemeAccessor.typography.button
                )
            }
        )
    }

        /**
         * Draws like filledButton but with 6dp corners and a height kept between 5dp and 40dp; it
         * takes no modifier, so its chain always starts from an empty Modifier and callers cannot
         * resize or position it through parameters.
         */
        @Composable
        fun elevatedButton(
            text: String = "",
            onClick: () -> Unit,
            enabled: Boolean = true,
            colors: ButtonColors? = null,
            content: @Composable() (() -> Unit)? = null
        ) {
            var modifier = Modifier
                .padding(horizontal = 0.dp, vertical = 0.dp)
                .heightIn(5.dp, 40.dp)
                .fillMaxWidth()
            var interactionSource = remember { MutableInteractionSource() }
            var elevation = ButtonDefaults.elevation()
            var shape = RoundedCornerShape(6.dp)
            // Same fallback as filledButton: a non-null colors argument wins, otherwise primary
            // background with the disabled color for the disabled state.
            var colors = (
                    colors ?: ButtonDefaults.buttonColors(
                backgroundColor = ThemeAccessor.colorScheme.primary,
                disabledBackgroundColor = ThemeAccessor.colorScheme.disabled
            )
                    )
            var contentPadding = ButtonDefaults.ContentPadding
            Button(
                onClick = onClick,
                modifier = modifier,
                enabled = enabled,
                interactionSource = interactionSource,
                elevation = elevation,
                shape = shape,
                border = null,
                colors = colors,
                contentPadding = contentPadding,
                content = {
                    when (content) {
                        // Without a slot the label is drawn in onPrimary, which, being set here,
                        // also holds for the disabled state.
                        null -> {
                            Text(
                                text = text,
                                color = ThemeAccessor.colorScheme.onPrimary,
                                textAlign = TextAlign.Center,
                                style = ThemeAccessor.typography.button
                            )
                        }

                        else -> {
                            content()
                        }
                    }
                }
            )
        }


            /**
             * Draws a borderless, square-cornered, transparent button whose label is primary when
             * enabled and the theme's disabled color otherwise.
             */
            @Composable
            fun textButton(
                text: String = "",
                onClick: () -> Unit,
                enabled: Boolean = true,
                modifier: Modifier = Modifier,
            ) {
                // Height is capped at 25dp, and the 10dp side padding comes after fillMaxWidth, so
                // it insets the button within the full width rather than adding to it.
                var modifier = modifier
                    .heightIn(5.dp, 25.dp)
                    .fillMaxWidth()
                    .padding(10.dp, 0.dp, 10.dp, 0.dp)
                var interactionSource = remember { MutableInteractionSource() }
                var shape = RoundedCornerShape(0.dp)
                // Uses Material's text-button padding instead of the ContentPadding the other
                // three variants pass.
                var contentPadding = ButtonDefaults.TextButtonContentPadding
                var colors = ButtonDefaults.textButtonColors(backgroundColor = Color.Transparent)
                TextButton(
                    onClick = onClick,
                    modifier = modifier,
                    enabled = enabled,
                    interactionSource = interactionSource,
                    shape = shape,
                    colors = colors,
                    contentPadding = contentPadding,
                    content = {
                        Text(
                            text = text,
                            color = when (enabled) {
                                // Unlike outlinedButton, a disabled label here uses the disabled
                                // color rather than the outline color.
                                true -> {
                                    ThemeAccessor.colorScheme.primary
                                }

                                else -> {
                                    ThemeAccessor.colorScheme.disabled
                                }
                            },
                            textAlign = TextAlign.Center,
                            style = ThemeAccessor.typography.button
                        )
                    }
                )
            }

/** [filledButton] under the name some screens call it by. */
@Composable
fun PrimaryButton(text: String = "", onClick: () -> Unit, enabled: Boolean = true, colors: ButtonColors? = null) =
    filledButton(text, onClick, enabled, colors)

/** [outlinedButton] under the name some screens call it by. */
@Composable
fun SecondaryButton(text: String = "", onClick: () -> Unit) = outlinedButton(text, onClick)

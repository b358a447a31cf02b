/*
 * Draws a fixed-height toolbar with a back button at the start, a row of caller-supplied icon
 * buttons at the end, and a centred title between them. Both end elements write their measured
 * widths into remembered state. The title's horizontal padding is then recomputed from whichever
 * width is wider, so the title stays centred and clear of both sides. Because both widths start at
 * zero, the first layout draws the title unpadded until the size callbacks store real values and
 * trigger recomposition.
 */
package app.ui.toolbar

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import app.feedback.Dimens
import app.theme.ThemeAccessor
import app.battery.IconButton
import com.soldelor.oblalin.R

@Composable
fun ButtonBar(
    title: String = "",
    onBack: () -> Unit,
    buttons: List<@Composable () -> Unit>,
    onPositioned: ((coordinates: LayoutCoordinates) -> Unit)? = null
) {
    val context = LocalContext.current
    // Both widths come from Dimens.pxToDp truncated to Int and are later used as dp values;
    // textWidth holds the icon Row's width, not the title's.
    var backButtonWidth by remember { mutableStateOf(0) }
    var textWidth by remember { mutableStateOf(0) }

    Box(
        modifier = Modifier
            .padding(horizontal = 2.dp)
            .height(70.dp)
            .onGloballyPositioned { coordinates -> onPositioned?.invoke(coordinates) },
        contentAlignment = Alignment.CenterStart
    ) {
        // Button
        IconButton(
            onClick = onBack,
            iconDrawable = ContextCompat.getDrawable(LocalContext.current, R.drawable.ic_back_button)!!,
            contentDescription = stringResource(R.string.back),
            modifier = Modifier.onSizeChanged { size ->
                backButtonWidth = Dimens.pxToDp(context, size.width).toInt()
            }
        )
        // Title, padded on both sides by the wider of the back button and the icons
        Text(
            text = title,
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = if (textWidth < backButtonWidth) {
                        // The same padding goes on both sides. With a 40-wide back button and a
                        // 96-wide icon row, the title is inset 96dp at each end and stays centred.
                        backButtonWidth.dp
                    } else textWidth.dp
                )
                .focusable(),
            style = ThemeAccessor.typography.title,
            textAlign = TextAlign.Center
        )
        // Icons
        Row(
            modifier = Modifier
                .padding(start = 10.dp)
                .align(Alignment.CenterEnd)
                .onSizeChanged { size ->
                    textWidth = Dimens.pxToDp(context, size.width).toInt()
                },
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Buttons are drawn in list order, and an empty list gives a Row with no children.
            buttons.forEach { button ->
                button()
            }
        }
    }
}

/*
 * Draws a toolbar row with a back button at the start and a centred title, and can report its
 * laid-out coordinates to a caller. The button and title share one Box aligned CenterStart, so the
 * title spans the button's area and relies on fixed side padding to stay clear of it.
 */
package app.ui.toolbar

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import app.theme.ThemeAccessor
import app.battery.IconButton
import com.soldelor.oblalin.R

/**
 * onPositioned is optional; when it is null the positioning hook still runs but does nothing, and
 * backBar never passes it.
 */
@Composable
fun BackBar(
    title: String = "",
    onBack: () -> Unit,
    onPositioned: ((coordinates: LayoutCoordinates) -> Unit)? = null
) {
    val context = LocalContext.current
    Box(
        modifier = Modifier
            .padding(horizontal = 2.dp)
            .defaultMinSize(minHeight = 70.dp)
            .wrapContentHeight()
            .onGloballyPositioned { coordinates -> onPositioned?.invoke(coordinates) },
        contentAlignment = Alignment.CenterStart
    ) {
        IconButton(
            onClick = onBack,
            iconDrawable = ContextCompat.getDrawable(context, R.drawable.ic_back_button)!!,
            contentDescription = context.getString(R.string.back)
        )
        // The 48dp inset applies to both sides, which keeps the title off the back button and
        // still centred across the full width.
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 48.dp),
            text = title,
            style = ThemeAccessor.typography.title,
            textAlign = TextAlign.Center
        )
    }
}

/** [BackBar] under the name some screens call it by. */
@Composable
fun backBar(title: String = "", onBack: () -> Unit) = BackBar(title, onBack)

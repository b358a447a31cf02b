/*
 * Renders a Material icon button whose icon is a platform ImageView hosted through AndroidView and
 * built by DrawableImageFactory. By default PrimaryTintSetter tints the view.
 */
package app.battery

import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.viewinterop.AndroidView

@Composable
internal fun IconButton(
    modifier: Modifier = Modifier,
    iconDrawable: Drawable,
    enabled: Boolean = true,
    contentDescription: String? = null,
    configure: ((ImageView) -> Unit)? = PrimaryTintSetter,
    onClick: () -> Unit
) = androidx.compose.material.IconButton(
    onClick = onClick,
    modifier = modifier.alpha(
        alpha = if (enabled) 1f else 0.5f
    ),
    enabled = enabled,
    content = {
        AndroidView(
            factory = DrawableImageFactory(
                iconDrawable = iconDrawable,
                contentDescription = contentDescription,
                configure = configure
            )
        )
    }
)

/*
 * Tints an ImageView by multiplying its image with the primary_color_two color, resolved from the
 * view's own Context. IconButton uses this as its default configure.
 */
package app.battery

import android.graphics.PorterDuff
import android.widget.ImageView
import androidx.core.content.ContextCompat

internal val PrimaryTintSetter = { img: ImageView ->
    val context = img.context
    img.setColorFilter(
        /* color = */ ContextCompat.getColor(context, com.soldelor.oblalin.R.color.primary_color_two),
        /* mode = */ PorterDuff.Mode.MULTIPLY
    )
}

/*
 * Builds an ImageView for a given Context and sets the stored drawable and content description,
 * then runs the optional configure callback last so it can override either.
 */
package app.battery

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView

internal class DrawableImageFactory(
    val iconDrawable: Drawable,
    val contentDescription: String?,
    val configure: ((ImageView) -> Unit)?
) : Function1<Context, ImageView> {
    override fun invoke(ctx: Context) = ImageView(ctx).apply {
        setImageDrawable(iconDrawable)
        this.contentDescription = this@DrawableImageFactory.contentDescription
        configure?.invoke(this)
    }
}

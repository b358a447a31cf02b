package layout

import android.content.Context

/**
 * Centred status texts read better from the start of the line once the system font is large
 * (130 % and more), when they wrap.
 */
object TextAlignmentHelper {
    /**
     * The bound is inclusive. Example: fontScale 1.3 gives true, 1.15 gives false.
     */
    fun shouldAlignToStart(context: Context): Boolean = context.resources.configuration.fontScale >= 1.3f
}

package util

import android.content.Context
import android.view.View

/**
 * The configuration is read on each call, so a changed layout direction is seen at once.
 */
object LocaleUtils {
    /** Whether the context's layout runs right to left. */
    fun isRtl(context: Context): Boolean =
        context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
}

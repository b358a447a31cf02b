/*
 * Converts pixel sizes using the display density and reads the layout direction from the context's
 * configuration.
 */
package app.feedback

import android.content.Context
import android.view.View

object Dimens {
    fun isRtl(context: Context): Boolean {
        val configuration = context.resources.configuration
        return configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
    }

    fun pxToDp(context: Context, px: Int): Float {
        // A density of 2.0 turns 15 px into 7.5 dp.
        return px / context.resources.displayMetrics.density
    }

    fun dpToPx(context: Context, dp: Int): Float {
        return dp * context.resources.displayMetrics.density
    }
}

/*
 * A RippleDrawable that gets a ColorDrawable mask only when bounded, and reports itself projected
 * only while its dirty bounds are read unbounded.
 */
package ripple

import android.content.res.ColorStateList
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.RippleDrawable
import androidx.compose.ui.graphics.Color

class BoundedRipple(private val bounded: Boolean) : RippleDrawable(
    ColorStateList.valueOf(-0x1000000),
    null,
    if (bounded) ColorDrawable(-0x1) else null
) {

    private var radius: Int? = null
    private var projected = false
    private var ripple: Color? = null

    /**
     * For unbounded ripples, isProjected returns true only during the super call, so the base
     * class computes projected dirty bounds; the flag is reset before returning.
     */
    override fun getDirtyBounds(): Rect {
        if (!bounded) {
            projected = true
        }
        val result = super.getDirtyBounds()
        projected = false
        return result
    }

    override fun isProjected(): Boolean {
        return projected
    }

    object RippleHelper {
        fun setRadius(ripple: RippleDrawable, radius: Int) {
            ripple.setRadius(radius)
        }
    }
}

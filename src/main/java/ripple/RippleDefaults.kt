/*
 * Ripple defaults: a static composition local for the ripple configuration with a built-in
 * default, and three alpha sets for the dragged, focused, hovered and pressed states.
 */
package ripple

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

object RippleDefaults {
    /**
     * Being static, providing a new value recomposes the whole subtree instead of tracking only
     * readers.
     */
    val LocalRippleConfiguration: ProvidableCompositionLocal<f0.p_2?> = staticCompositionLocalOf {
        f0.d_2.a
    }

    val StrongRippleAlpha = RippleAlpha(
        draggedAlpha = 0.16f, // 16%
        focusedAlpha = 0.24f, // 24%
        hoveredAlpha = 0.08f, // 8%
        pressedAlpha = 0.24f  // 24%
    )
    val WeakRippleAlpha = RippleAlpha(
        draggedAlpha = 0.08f, // 8%
        focusedAlpha = 0.12f, // 12%
        hoveredAlpha = 0.04f, // 4%
        pressedAlpha = 0.12f  // 12%
    )
    /**
     * Same as WeakRippleAlpha except for a lower pressed alpha.
     */
    val FaintRippleAlpha = RippleAlpha(
        draggedAlpha = 0.08f, // 8%
        focusedAlpha = 0.12f, // 12%
        hoveredAlpha = 0.04f, // 4%
        pressedAlpha = 0.10f  // 10%
    )
}

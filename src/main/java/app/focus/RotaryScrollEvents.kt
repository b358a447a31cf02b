/*
 * Exposes a lazily provided filter node for rotary scroll events, created by modifierLocalOf with
 * a default factory.
 */
package app.focus

import app.state.LazyValue
import focus.FocusFilterNode
import ui.ComposeFunctions

object RotaryScrollEvents {
    /**
     * A [LazyValue] providing the [FocusFilterNode] to use for [RotaryScrollEvent].
     */
    val scrollEvents: LazyValue<FocusFilterNode<RotaryScrollEvent>> =
        ComposeFunctions.modifierLocalOf(NullFocusProvider)

    /**
     * The default factory passed to modifierLocalOf. It always returns null.
     */
    private object NullFocusProvider : () -> FocusFilterNode<RotaryScrollEvent>? {
        override fun invoke(): FocusFilterNode<RotaryScrollEvent>? = null
    }
}

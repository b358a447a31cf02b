/*
 * Adapts a handler for RotaryScrollEvent to the generic FocusAwareEvent callback, and throws
 * IllegalStateException for any other event type.
 */
package app.focus

import focus.FocusAwareEvent

class FocusAwareDispatcher(
     val handler: (RotaryScrollEvent) -> Boolean
) : (FocusAwareEvent) -> Boolean {
    override fun invoke(event: FocusAwareEvent): Boolean {
        check(event is RotaryScrollEvent) { "FocusAwareEvent is dispatched to the wrong FocusAwareParent." }
        return handler(event)
    }
}

/*
 * Carries the vertical and horizontal scroll amounts of one rotary input as an immutable value
 * that is compared field by field.
 */
package app.focus

import focus.FocusAwareEvent

/**
 * Scroll amounts of a rotary input event, dispatched to focus-aware listeners.
 */
class RotaryScrollEvent(val verticalScrollPixels: Float, val horizontalScrollPixels: Float) : FocusAwareEvent {

    override fun equals(other: Any?): Boolean =
        other is RotaryScrollEvent &&
            other.verticalScrollPixels == verticalScrollPixels &&
            other.horizontalScrollPixels == horizontalScrollPixels

    /**
     * Mixes both amounts, so events that are equal under equals, such as (2.0, 3.0) and (2.0,
     * 3.0), get the same hash.
     */
    override fun hashCode(): Int = 31 * verticalScrollPixels.hashCode() + horizontalScrollPixels.hashCode()

    override fun toString(): String =
        "RotaryScrollEvent(verticalScrollPixels=" + verticalScrollPixels +
            ",horizontalScrollPixels=" + horizontalScrollPixels + ')'
}

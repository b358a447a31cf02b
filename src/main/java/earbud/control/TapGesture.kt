/*
 * Lists the tap gestures an earbud recognises, each with the code used in touch-control payloads
 * and a localized label from string resources.
 */
package earbud.control

import android.content.Context

import com.soldelor.oblalin.R

enum class TapGesture(val code: Int) {
    SINGLE_TAP(0x02),
    DOUBLE_TAP(0x03),
    TRIPLE_TAP(0x04),
    TAP_AND_HOLD(0x09);

    fun getLabel(context: Context): String = when (this) {
        SINGLE_TAP -> context.getString(R.string.single_tap)
        DOUBLE_TAP -> context.getString(R.string.double_tap)
        TRIPLE_TAP -> context.getString(R.string.triple_tap)
        TAP_AND_HOLD -> context.getString(R.string.tap_and_hold)
    }

    companion object {
        /**
         * Searched in order when a received gesture code is matched.
         */
        val ALL_GESTURES = values()
    }
}

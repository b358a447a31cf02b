/*
 * The four tap gestures that key the per-earbud maps in CustomControls.
 */
package com.soldelor.protocollib.data.custom_controls

enum class CustomCommand {
    SINGLE_TAP, DOUBLE_TAP, TRIPLE_TAP, TAP_AND_HOLD
}

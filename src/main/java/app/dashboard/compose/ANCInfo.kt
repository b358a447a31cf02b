/*
 * Mutable noise-control state, defaulting to OFF, CANCEL_NOISE and zero leak-through gain.
 */
package app.dashboard.compose

import app.anc.AncMode
import app.anc.AncStatus

data class AncInfo(
    var status: AncStatus = AncStatus.OFF,
    var mode: AncMode = AncMode.CANCEL_NOISE,
    var leakThroughGain: Int = 0
)

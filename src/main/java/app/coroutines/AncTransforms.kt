/*
 * Three function values that map the earbuds' reported states onto the app's own on/off and mode
 * types.
 */
package app.coroutines

import app.anc.AncMode
import app.anc.AncStatus
import app.anc.CurationMode
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.ACState
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.ANCState

/** Audio curation state -> on/off. */
object AcStateTransforms {
    /**
     * Only ENABLED gives ON; every other ACState gives OFF.
     */
    val toState: (ACState) -> AncStatus = { if (it == ACState.ENABLED) AncStatus.ON else AncStatus.OFF }
}

/** ANC state -> on/off. */
object AncStateTransforms {
    /**
     * Only ENABLE maps to ON; any other value maps to OFF.
     */
    val toStatus: (ANCState) -> AncStatus = { if (it == ANCState.ENABLE) AncStatus.ON else AncStatus.OFF }
}

/** Noise-control mode -> the mode the dashboard shows. */
object AncModeTransforms {
    /**
     * MODE_2 alone gives HEAR_THRU; every other mode falls back to CANCEL_NOISE.
     */
    val toMode: (CurationMode) -> AncMode = { if (it == CurationMode.MODE_2) AncMode.HEAR_THRU else AncMode.CANCEL_NOISE }
}

/*
 * Pairs the Compose State holders that showStatusIndicator reads for its badge.
 */
package app.battery

import androidx.compose.runtime.State
import app.db.entity.BLEDevice
import app.db.entity.FWUpgrade

data class StatusIndicatorModel (val status: State<BLEDevice?>,
    val fwUpdateStatus: State<FWUpgrade?>)

/*
 * Wraps a Compose State holding a possibly null LocateDevice status.
 */
package locate.device

import androidx.compose.runtime.State

data class LocateDeviceStatusModel(
    val locateDeviceStatus: State<LocateDevice?>,
)

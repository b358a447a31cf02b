/*
 * Mutable per-bud record of connection state and playing flag; both buds start disconnected and
 * not playing.
 */
package locate.device

import app.locate.ConnectionState

data class LocateDevice(
    var leftBudState: ConnectionState = ConnectionState.DISCONNECTED,
    var rightBudState: ConnectionState = ConnectionState.DISCONNECTED,
    var isLeftBudPlaying: Boolean = false,
    var isRightBudPlaying: Boolean = false,
)

/*
 * Equalizer on/off value held in EQData.state, which stays null until it is set.
 */
package com.soldelor.protocollib.data.eq

enum class EQState {
    ENABLED, DISABLED
}

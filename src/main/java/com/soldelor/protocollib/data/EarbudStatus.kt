/*
 * Mutable connection flags for each earbud; both default to not connected.
 */
package com.soldelor.protocollib.data

data class EarbudStatus(
    var isLeftEarbudConnected: Boolean = false,
    var isRightEarbudConnected: Boolean = false,
)

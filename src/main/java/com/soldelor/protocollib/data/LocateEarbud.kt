/*
 * Nullable playing flags per earbud, both null until assigned.
 */
package com.soldelor.protocollib.data

data class LocateEarbud(
    var isLeftEarbudPlaying: Boolean? = null,
    var isRightEarbudPlaying: Boolean? = null,
)

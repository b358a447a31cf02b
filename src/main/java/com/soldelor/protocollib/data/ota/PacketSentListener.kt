/*
 * Callback run after a packet is sent, and implementations may throw InterruptedException.
 */
package com.soldelor.protocollib.data.ota

interface PacketSentListener {
    @Throws(InterruptedException::class)
    fun onPacketSent()
}

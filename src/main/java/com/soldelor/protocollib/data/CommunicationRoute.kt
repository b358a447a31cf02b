package com.soldelor.protocollib.data

/*
    bluetooth routes that we use to talk to the devices (earbuds/headphones)
 */
enum class CommunicationRoute {
    /**
     * Bluetooth Low Energy link.
     */
    BT_LE,
    /**
     * Classic Bluetooth link.
     */
    BT_CLASSIC,
}

/*
 * Mutable holder for firmware version and serial number; both start null.
 */
package com.soldelor.protocollib.data

data class DeviceInformation(
    var fwVersion: String? = null,
    var serialNumber: String? = null,
)

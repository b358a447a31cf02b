/*
 * Maps a model code to the first protocol, in declaration order, whose device list holds the model
 * from SupportedDevice.from.
 */
package com.soldelor.protocollib.data

/**
 *  Belkin earbuds/headphones are using 3 kinds of communication protocols
 *
 * @property supportedDevices List of supported devices
 */
enum class SupportedProtocol(val supportedDevices: List<SupportedDevice>) {
    GAIA(listOf(SupportedDevice.AUC003)),
    BELKIN_BLUETRUM(listOf(SupportedDevice.AUC006)),
    BELKIN_BES(listOf(SupportedDevice.AUC007));

    companion object {
        fun getProtocol(modelCode: String): SupportedProtocol? {
            val supportedDevice = SupportedDevice.from(modelCode)
            for (supportedProtocol in values()) {
                // An unresolved code yields null, which no list contains, so the result is null;
                // AUC007BLK resolves to AUC007, which is found only under BELKIN_BES.
                if (supportedProtocol.supportedDevices.any { supportedDevice == it }) {
                    return supportedProtocol
                }
            }
            return null
        }
    }
}

/*
 * Maps equalizer band frequencies to Hz and picks the ordered band list for a device model string.
 * from looks up an entry by exact Hz. getSupportedBands resolves the model through
 * SupportedDevice.from and returns one of two fixed seven-band lists.
 */
package com.soldelor.protocollib.data.eq

import com.soldelor.protocollib.data.SupportedDevice

enum class Frequency(val hz: Int) {
    F_60(60),
    F_70(70),
    F_92(92),
    F_150(150),
    F_250(250),
    F_400(400),
    F_683(683),
    F_1100(1100),
    F_1860(1860),
    F_3100(3100),
    F_5090(5090),
    F_6270(6270),
    F_8000(8000),
    F_16000(16000),
    F_17000(17000),
    F_18000(18000),
    F_19000(19000);


    companion object {
        /**
         * Band order for AUC003. getSupportedBands returns this same list instance on each call.
         */
        private val AUC003_freq = listOf(
            F_60,
            F_150,
            F_400,
            F_1100,
            F_3100,
            F_8000,
            F_16000,
        )

        private val AUC007_freq = listOf(
            F_70,
            F_92,
            F_250,
            F_683,
            F_1860,
            F_5090,
            F_6270,
        )

        /**
         * Linear scan needing an exact match: 1100 gives F_1100, but 1000 gives null rather than
         * the nearest band.
         */
        fun from(hz: Int): Frequency? {
            return entries.find { it.hz == hz }
        }

        fun getSupportedBands(model: String): List<Frequency> {
            val supportedDevice = SupportedDevice.from(model)
            // Any resolved value other than the three listed models falls to else and gets an
            // empty list.
            return when(supportedDevice) {
                SupportedDevice.AUC003 -> AUC003_freq
                // AUC006 shares the AUC007 band layout
                SupportedDevice.AUC006 -> AUC007_freq
                SupportedDevice.AUC007 -> AUC007_freq
                else -> listOf()
            }
        }
    }

}

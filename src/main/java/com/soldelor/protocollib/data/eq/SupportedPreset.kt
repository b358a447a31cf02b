/*
 * Preset choices stored in EQData.selectedPreset, which is null until one is chosen.
 */
package com.soldelor.protocollib.data.eq

enum class SupportedPreset {
    BELKIN, CUSTOM
}

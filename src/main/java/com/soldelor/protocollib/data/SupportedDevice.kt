/*
 * Turns a model code into one of the listed models, or null. Only the regex's first group, the
 * first six word characters, picks the model: AUC006WHT gives AUC006, and AUC010BLK gives null.
 */
package com.soldelor.protocollib.data

import java.util.Locale
import java.util.regex.Pattern

// Belkin model code = <XXXYYY><CC><Color>
// Example: AUC006WHT
private const val BELKIN_MODEL_CODE_REGEX = "^(\\w{6})(\\w{2})*(WH|WHT|BK|BLK)*$"

private const val MODEL_CODE_COLOR_WHITE = "WH|WHT"

private const val MODEL_CODE_COLOR_BLACK = "BK|BLK"

enum class SupportedDevice {
    AUC003, AUC006, AUC007;

    companion object {
        fun from(model: String): SupportedDevice? {
            val regex = Pattern.compile(BELKIN_MODEL_CODE_REGEX)
            val matcher = regex.matcher(model)

            // Because the pattern is anchored, it fails on leftovers like AUC006X, whose odd
            // trailing character fits no group.
            if (!matcher.find(0)) {
                return null
            }

            // Example Belkin model codes: AUC006WHT, <XXXYYY><CC><Color>
            // ex: AUC002WG, AUC010WHT, AUC010BLK
            val deviceModelNumber = matcher.group(1)
            for (supportedDevice in values()) {
                // Lowercasing both sides with Locale.ROOT makes this comparison case-insensitive.
                if (deviceModelNumber.lowercase(Locale.ROOT) == supportedDevice.name.lowercase(Locale.ROOT)) {
                    return supportedDevice
                }
            }
            return null
        }

        fun isSupportedDevice(model: String): Boolean {
            return from(model) != null
        }
    }
}

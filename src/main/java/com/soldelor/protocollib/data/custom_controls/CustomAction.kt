/*
 * Lists the actions a tap gesture can trigger and the subset each device model accepts. NONE
 * appears in every non-empty list.
 */
package com.soldelor.protocollib.data.custom_controls

import com.soldelor.protocollib.data.SupportedDevice

enum class CustomAction {
    PLAY_PAUSE, VOLUME_UP, VOLUME_DOWN, NEXT_SONG,
    PREVIOUS_SONG, VOICE_ASSISTANCE, MUTE_MIC, ANC_TOGGLE,
    NONE;

    companion object {
        /**
         * Builds a new list on each call. Models other than AUC003, AUC006 and AUC007 fall to the
         * else branch and get an empty list.
         */
        fun actionsFor(
            device: SupportedDevice
        ): List<CustomAction> = when (device) {
            // AUC003 lacks MUTE_MIC and ANC_TOGGLE, so it has seven actions, while the other two
            // models have nine.
            SupportedDevice.AUC003 -> listOf(
                PLAY_PAUSE, VOLUME_UP, VOLUME_DOWN,
                NEXT_SONG, PREVIOUS_SONG,
                VOICE_ASSISTANCE, NONE
            )
            SupportedDevice.AUC006 -> listOf(
                PLAY_PAUSE, MUTE_MIC,
                VOLUME_UP, VOLUME_DOWN,
                NEXT_SONG, PREVIOUS_SONG,
                VOICE_ASSISTANCE, ANC_TOGGLE,
                NONE
            )
            SupportedDevice.AUC007 -> listOf(
                PLAY_PAUSE, MUTE_MIC,
                VOLUME_UP, VOLUME_DOWN,
                NEXT_SONG, PREVIOUS_SONG,
                VOICE_ASSISTANCE, ANC_TOGGLE,
                NONE
            )
            else -> emptyList()
        }
    }
}

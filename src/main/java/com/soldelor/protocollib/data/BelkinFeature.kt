package com.soldelor.protocollib.data

/**
 * Capabilities a device may offer; each constant carries no data of its own.
 */
enum class BelkinFeature {
    BASIC,

    // Firmware version and serial number.
    DEVICE_INFO,
    AUTO_PAUSE,
    GAMING_MODE,
    EQ,
    MIC_MONITORING,
    NC,
    AUDIO_CURATION,

    // Support to manage multiple connected devices.
    MULTIPOINT,
    BATTERY,
    FACTORY_RESET,

    // Play ringtone on earbud
    LOCATE_DEVICE,

    // Connection status of each earbud.
    INDIVIDUAL_EARBUD_STATUS,

    // Reassign button controls
    CUSTOM_CONTROLS,
    MUTE_REMINDER,

    // Allows user to update firmware OTA.
    OTA_UPGRADE,
    CUSTOM_MODEL_COLOR,
}

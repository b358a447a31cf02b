package com.soldelor.protocollib.data.ota

/**
 * States reported while an upgrade runs.
 */
enum class OTAUpgradingStatus {
    NOT_STARTED,   //  the upgrade did not start yet
    INITIALISATION,
    UPLOAD,
    VALIDATION,
    REBOOT,
    VERIFICATION,
    COMPLETE,
    END,
    RECONNECTING,
    ABORTING,
    ABORTED,
    PAUSED
}

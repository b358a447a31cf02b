/*
 * Lists the states a firmware update can be in, such as downloading, installing or failed.
 */
package com.soldelor.oblalin.repository.fwupgrade

enum class UpdateStatus {

    AVAILABLE,

    COMPLETE,

    INSTALLING,

    RESTARTING,

    RESTART_NEEDED,

    PAUSED,

    DOWNLOADING,

    FAILED,

    LOW_BATTERY,

    PREPARING,

    WRAPPING_UP
}
